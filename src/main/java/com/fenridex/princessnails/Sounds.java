/*
 * Keeps one shared SoundPool that loads seven raw audio clips and plays them by the integer keys
 * in the SOUND_ fields. Callers get the object through getInstance, call initSounds once with a
 * Context to load every clip, and then call playSound with one of those keys. The SoundPool and
 * its key-to-ID map are shared by all callers of the instance.
 */
package com.fenridex.princessnails;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class Sounds {
	
	private static Sounds mInstance = null;
	private static boolean mSoundsLoaded = false;
	
    public int SOUND_NEXT_SCREEN = 1;
    public int SOUND_CHANGE_SKINTONE = 2;
    public int SOUND_CLIP_NAILS = 3;
    public int SOUND_GROW_NAILS = 4;
    public int SOUND_CHOOSE_POLISH = 5;
    public int SOUND_CHOOSE_GEM = 6;
    public int SOUND_CAMERA = 7;
    
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
    
    protected Sounds() {
    	
    }
    
    /**
     * Lazily creates the single instance on first call. Being synchronized stops two threads
     * racing through the null check from creating two objects.
     */
    public static synchronized Sounds getInstance() {
    	
       if (null == mInstance) {
          mInstance = new Sounds();
       }
       return mInstance;
    }

    /**
     * init or preload up to streams
     *
     * @param context
     */
    public void initSounds(Context context) {
    	
    	// The null check makes later calls no-ops, so each clip is loaded into the pool only once
    	// per instance.
    	if (soundPool == null) { // prevent duplicate loading of sounds
        	// At most seven streams may play at once, one per clip, all routed through the music
        	// stream.
        	soundPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 100);
            soundPoolMap = new HashMap<Integer, Integer>();
            // SoundPool.load returns the pool's own sound ID, which is stored under the SOUND_ key
            // so playSound can translate key to ID.
            soundPoolMap.put(SOUND_NEXT_SCREEN, soundPool.load(context, R.raw.backforwardaudio, 1));
            soundPoolMap.put(SOUND_CHANGE_SKINTONE, soundPool.load(context, R.raw.skintoneaudio, 1));
            soundPoolMap.put(SOUND_CLIP_NAILS, soundPool.load(context, R.raw.nailclippersound, 1));                       
            soundPoolMap.put(SOUND_GROW_NAILS, soundPool.load(context, R.raw.growthaudio, 1));
            soundPoolMap.put(SOUND_CHOOSE_POLISH, soundPool.load(context, R.raw.nailpolishaudio, 1));
            soundPoolMap.put(SOUND_CHOOSE_GEM, soundPool.load(context, R.raw.gemsaudio, 1));
            soundPoolMap.put(SOUND_CAMERA, soundPool.load(context, R.raw.cameraaudio, 1));                  

            mSoundsLoaded = true;
        }
       
    }

    /**
     * wrapper to play different sounds.
     * @param sound loaded sound to play
     * @param context 
     * @return false if the sounds were never initialised, true otherwise
     */
    public boolean playSound(int sound, Context context) {
        // Returns false only when initSounds has not yet been run on this instance.
        if (soundPool == null || soundPoolMap == null) {
            return false;
        }
        if (mSoundsLoaded)  {
            // The current music-stream volume is read on every play, so it follows volume changes
            // made between calls.
            int streamVolume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);            
            // sound must be one of the seven SOUND_ keys; any other key makes the map return null,
            // which cannot be unboxed to the int ID play needs.
            soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume, 1, 0, 1f);            
        }
        return true;
    }    
}
