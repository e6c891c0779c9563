/*
 * Wraps one MMKV key-value store, named by PREF_NAME, as a process-wide singleton. getInstance
 * builds it lazily, the private constructor opens the store into a static field, and the typed set
 * and get overloads write and read it while holding the instance lock. Every operation swallows
 * failures, so callers never see an exception: a failed put is silently dropped and a failed get
 * returns a fixed fallback.
 */
package dalnolor.ovulationtracker.periods.utitls;

import com.tencent.mmkv.MMKV;

/**
 * 配置
 */
public class SPTool {
    /**
     * Identifies the MMKV store; changing it points every getter at a different, possibly empty
     * store.
     */
    private static String PREF_NAME = "xuedu.pref";
    private static SPTool instance;

    private static MMKV mMmkv ;

    public static SPTool getInstance(){
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null ){
            synchronized (SPTool.class){
                if (instance == null ){
                    instance = new SPTool();
                }
            }
        }
        return instance;
    }
    private SPTool(){
        try {
            // If opening fails, the error is dropped and mMmkv stays null, so later puts do
            // nothing and gets return their fixed fallbacks.
            mMmkv = MMKV.mmkvWithID(PREF_NAME);
        }catch (Throwable e){}
    }
    /**
     * put
     */
    public synchronized void set(String key , int value){
        // The setters are synchronized on the singleton, so writes from different threads are
        // serialized with each other and with reads.
        try{
            mMmkv.putInt(key,value);
        }catch (Throwable e){}
    }

    /**
     * put
     */
    public synchronized void set(String key , long value){
        try{
            mMmkv.putLong(key,value);
        }catch (Throwable e){}
    }

    /**
     * put
     */
    public synchronized void set(String key , boolean value){
        try{
            mMmkv.putBoolean(key,value);
        }catch (Throwable e){}
    }

    /**
     * put
     */
    public synchronized void set(String key , String value){
        try{
            mMmkv.putString(key,value);
        }catch (Throwable e){}
    }

    /**
     * get
     */
    public synchronized boolean get(String key , boolean defaultValue){
        try {
            return mMmkv.getBoolean(key,defaultValue);
        }catch (Throwable e){
            // On failure this returns false, not the caller's defaultValue; the other getters
            // likewise fall back to an empty string or zero.
            return false;
        }
    }

    /**
     * get
     */
    public synchronized String get(String key , String defaultValue){
        try {
            return mMmkv.getString(key,defaultValue);
        }catch (Throwable e){
            return "";
        }
    }

    /**
     * get
     */
    public synchronized int get(String key , int defaultValue){
        try {
            return mMmkv.getInt(key,defaultValue);
        }catch (Throwable e){
            return 0;
        }
    }

    /**
     * get
     */
    public synchronized long get(String key , long defaultValue){
        try {
            return mMmkv.getLong(key,defaultValue);
        }catch (Throwable e){
            return 0;
        }
    }

    /**
     * get
     */
    public synchronized float get(String key , float defaultValue){
        try {
            return mMmkv.getFloat(key,defaultValue);
        }catch (Throwable e){
            return 0;
        }
    }
}
