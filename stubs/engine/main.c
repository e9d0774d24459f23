/*
 * Stand-in for the game's native engine (libmain): one function for each native method that the
 * Java side declares. Each logs its call through android.util.Log and returns a plain value.
 */
#include <jni.h>
