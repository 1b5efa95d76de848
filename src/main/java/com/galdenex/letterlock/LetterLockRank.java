/*
 * Holds a fixed ladder of player ranks, each with a name, a star threshold, an image and the
 * threshold of the rank above it. The ladder is built once, in ascending order, by the static
 * initializer, and each constructor call links the new rank to the one before it. getRank maps a
 * star total to the rank whose half-open range [numStars, nextRankStars) holds it.
 */
package com.galdenex.letterlock;

import java.util.ArrayList;
import java.util.List;

class LetterLockRank {
    /**
     * These two initializers are written before the static block, so they run first; placed after
     * it, they would reset the list and the highest rank the block had built.
     */
    private static List<LetterLockRank> ranks = new ArrayList<>();
    private static LetterLockRank highestRank = null;

    static {
        new LetterLockRank("Amateur", 0, R.drawable.letter_a);
        new LetterLockRank("Beginner", 15, R.drawable.letter_b);
        new LetterLockRank("Corporal", 30, R.drawable.letter_c);
        new LetterLockRank("Dabbler", 50, R.drawable.letter_d);
        new LetterLockRank("Ensign", 80, R.drawable.letter_e);
        new LetterLockRank("First Rate", 120, R.drawable.letter_f);
        new LetterLockRank("Gentry", 170, R.drawable.letter_g);
        new LetterLockRank("Honorable", 230, R.drawable.letter_h);
        new LetterLockRank("Imperial", 300, R.drawable.letter_i);
        new LetterLockRank("Junior", 380, R.drawable.letter_j);
        new LetterLockRank("Knight", 470, R.drawable.letter_k);
        new LetterLockRank("Lord", 575, R.drawable.letter_l);
        new LetterLockRank("Maestro", 700, R.drawable.letter_m);
        new LetterLockRank("Noble", 825, R.drawable.letter_n);
        new LetterLockRank("Officer", 950, R.drawable.letter_o);
        new LetterLockRank("Pundit", 1075, R.drawable.letter_p);
        new LetterLockRank("Qualifier", 1200, R.drawable.letter_q);
        new LetterLockRank("Royal", 1350, R.drawable.letter_r);
        new LetterLockRank("Scholar", 1500, R.drawable.letter_s);
        new LetterLockRank("Talented", 1650, R.drawable.letter_t);
        new LetterLockRank("Unbelievable", 1800, R.drawable.letter_u);
        new LetterLockRank("Virtuoso", 2000, R.drawable.letter_v);
        new LetterLockRank("Wizard", 2250, R.drawable.letter_w);
        new LetterLockRank("eXpert", 2550, R.drawable.letter_x);
        new LetterLockRank("Yota", 2900, R.drawable.letter_y);
        new LetterLockRank("Zen", 3500, R.drawable.letter_z);
        new LetterLockRank("Zen Master", 4500, R.drawable.letter_z);
        new LetterLockRank("Zen Maestro", 7000, R.drawable.letter_z);
        new LetterLockRank("Zen Hero", 10000, R.drawable.letter_z);
        new LetterLockRank("Zen Nut", 15000, R.drawable.letter_z);
        new LetterLockRank("Zen Ultimate", 20000, R.drawable.letter_z);
        new LetterLockRank("Zen Forever", 25000, R.drawable.letter_z);
    }

    private String name;
    private int numStars;
    /**
     * Stays at the maximum only for the last rank registered, so its range has no practical upper
     * end.
     */
    private int nextRankStars = Integer.MAX_VALUE;
    private int imageId;

    /**
     * Registers the rank; its star count becomes the next-rank threshold of the previous rank.
     */
    private LetterLockRank(String name, int numStars, int imageId) {
        this.name = name;
        this.numStars = numStars;
        this.imageId = imageId;
        if (!ranks.isEmpty()) {
            ranks.get(ranks.size() - 1).nextRankStars = numStars;
        }
        ranks.add(this);
        // After the static block this is the last entry, Zen Forever.
        highestRank = this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LetterLockRank)) {
            return false;
        }

        LetterLockRank that = (LetterLockRank) o;

        // Ranks are compared by star threshold alone; each threshold appears once in the table.
        return numStars == that.numStars;

    }

    int getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }

    int getNextRankingStars() {
        return nextRankStars;
    }

    int getNumStars() {
        return numStars;
    }

    static LetterLockRank getRank(int stars) {
        for (LetterLockRank rank : ranks) {
            // For 100 stars, Ensign matches because 80 <= 100 < 120.
            if (stars >= rank.numStars && stars < rank.nextRankStars) {
                return rank;
            }
        }

        // Reached only when no range holds the total, for example Integer.MAX_VALUE, which falls
        // outside even the last rank's range.
        return highestRank;
    }

    @Override
    public int hashCode() {
        // Equal ranks have the same threshold and so the same entry and image; the Zen ranks share
        // one image and so share a hash.
        return imageId;
    }

    boolean isHighestRank() {
        // Compares thresholds through equals, so this is true only for the rank at 25000 stars.
        return this.equals(highestRank);
    }

    @Override
    public String toString() {
        return "LetterLockRank{" +
                       "name='" + name + '\'' +
                       ", numStars=" + numStars +
                       ", nextRankStars=" + nextRankStars +
                       '}';
    }
}
