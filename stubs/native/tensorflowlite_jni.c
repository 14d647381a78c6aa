/* Stand-in for TensorFlow Lite's native library (libtensorflowlite_jni.so), which the app loads
 * itself before it builds an Interpreter. It is empty: the Java stand-in
 * org.tensorflow.lite.Interpreter in stubs/ needs no native code. build/android.sh compiles it for
 * the machine the tests run on, and surefire puts it on java.library.path. */
