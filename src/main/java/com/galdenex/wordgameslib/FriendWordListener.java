package com.galdenex.wordgameslib;

/**
 * Callback interface that must be implemented by the calling host, whether it's a fragment or a
 * parent activity, in order to be notified of user selections of the selected friend word.
 */
public interface FriendWordListener {
    /**
     * Receives the upper-cased four-letter word after every check has passed.
     */
    void onFriendWordSelected(String word);
}
