package com.galbenia.easystore;

public final class Manifest {

    public static final class permission {
        /**
         * Custom permission name, prefixed with the app package com.galbenia.easystore.
         */
        public static final String JPUSH_MESSAGE = "com.galbenia.easystore.permission.JPUSH_MESSAGE";
    }
}
