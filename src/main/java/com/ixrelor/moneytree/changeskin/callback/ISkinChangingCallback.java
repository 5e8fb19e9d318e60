package com.ixrelor.moneytree.changeskin.callback;

/**
 * the callback listener when skin resource changing
 */
public interface ISkinChangingCallback {
    /**
     * Shared no-op callback, so callers can pass it instead of null and still invoke every method.
     */
    public static DefaultSkinChangingCallback DEFAULT_SKIN_CHANGING_CALLBACK=new DefaultSkinChangingCallback();
    /**
     * when skin resource changing start
     */
    public void onStart();

    /**
     * when skin resource changing complete
     */
    public void onComplete();

    /**
     * when skin resource changing error
     * */
    public void onError(Exception e);

    /**
     * Every method is empty; onError drops the exception without logging it.
     */
    public static class DefaultSkinChangingCallback implements ISkinChangingCallback{

        @Override
        public void onStart() {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {

        }
    }
}
