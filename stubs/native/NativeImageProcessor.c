/* Stand-in for the app's native image library "NativeImageProcessor": MainActivity only loads it
 * (System.loadLibrary); no native method of it is called. Built by the pom with gcc. */
