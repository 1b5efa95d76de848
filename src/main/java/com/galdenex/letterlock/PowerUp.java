/*
 * Holds the fixed details of a power-up, set once by the constructor, while subclasses decide
 * availability, refreshing and how it is applied to a GuessView.
 */
package com.galdenex.letterlock;

abstract class PowerUp {
    private String description;
    private int cost;
    /**
     * Unlike the other fields, name is protected, so subclasses can change it after construction.
     */
    protected String name;
    private String code;
    private int guessCount;

    PowerUp(String newName, String newCode, int newCost,
                   int newGuessCount, String newDescription) {
        this.name = newName;
        this.code = newCode;
        this.cost = newCost;
        this.guessCount = newGuessCount;
        this.description = newDescription;
    }

    public String getName() {
        return this.name;
    }

    String getCode() {
        return this.code;
    }

    int getCost() {
        return this.cost;
    }

    String getDescription() {
        return this.description;
    }

    int getGuessCount() {
        return this.guessCount;
    }

    abstract public String getReasonUnavailable();

    public abstract void update();

    public abstract void use(GuessView guessView);

    @Override
    public String toString() {
        // Description and guess count are left out of this text.
        return "PowerUp[code=" + this.code + ",name=" + this.name + ",cost=" + this.cost + "]";
    }
}
