/* Stand-in for the native game library cocos2dcpp (the Cocos2d-x game, not rebuilt): it defines
 * the JavaCallCpp natives that Java calls, each printing its name on standard output. */
#include <jni.h>
#include <stdio.h>

#define JAVA_CALL_CPP(name) \
    JNIEXPORT void JNICALL Java_com_jalrivo_EliminateCandy5_JavaCallCpp_##name(JNIEnv *env, jclass cls) { \
        printf("JavaCallCpp." #name "\n"); \
        fflush(stdout); \
    }

JAVA_CALL_CPP(AdScucess)
JAVA_CALL_CPP(AdFail)
JAVA_CALL_CPP(ExitGame)
