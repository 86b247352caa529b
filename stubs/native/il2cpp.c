/*
 * Stand-in for the game's native library il2cpp, which can't be had here. It is empty: the build
 * compiles it with gcc into libil2cpp.so so that StartupActivity.loadNativeLibrary() finds a library.
 */
