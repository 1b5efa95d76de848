/*
 * Wraps a SoundPool of up to four simultaneous streams that maps caller-chosen indexes to loaded
 * samples and plays them on the music stream. initSounds must run before addSound or playSound,
 * which use the pool, map and audio manager it creates; later calls change nothing. cleanup
 * releases the pool and clears the map but leaves initialized true, so initSounds does not rebuild
 * them afterwards.
 */
package com.galdenex.wordgameslib;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.util.SparseIntArray;

public class SoundHelper {
    private final String LOGTAG = "SoundHelper";
    private SoundPool mSoundPool;
    private AudioManager mAudioManager;
    private Context mContext;
    private SparseIntArray mSoundPoolMap;
    private boolean initialized = false;


    public SoundHelper() {
    }

    public void initSounds(Context context) {
        Logger.d(LOGTAG, "initSounds");
        if (!initialized) {
            Logger.d(LOGTAG, "not initialized!");
            mContext = context;
            mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            mSoundPoolMap = new SparseIntArray();
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            initialized = true;
        } else {
            Logger.d(LOGTAG, "already initialized");
        }
    }

    public void addSound(int index, int soundID) {
        Log.d(LOGTAG, "addSound");
        // load returns the pool's own sample id, which is stored under the caller's index; the
        // sample finishes loading in the background.
        int id = mSoundPool.load(mContext, soundID, 1);
        Log.d(LOGTAG, "id = " + id);
        mSoundPoolMap.put(index, id);
    }

    public void playSound(int index) {
        Log.d(LOGTAG, "playSound " + index);
        int streamVolume = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // An index that was never added reads back as 0, SparseIntArray's default.
        mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);

    }

    public void cleanup() {
        Log.d(LOGTAG, "cleanup");
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        if (mSoundPoolMap != null)
            mSoundPoolMap.clear();
        if (mAudioManager != null)
            mAudioManager.unloadSoundEffects();
    }
}
