/* libgetaic: the app's version code, which the store server checks before it serves the app. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL Java_com_alvonor_TaiwanLotteryStoretest_getaic_get(JNIEnv *env, jobject self, jobject activity)
{
	jclass contextClass = (*env)->GetObjectClass(env, activity);
	jmethodID getPackageManager = (*env)->GetMethodID(env, contextClass, "getPackageManager", "()Landroid/content/pm/PackageManager;");
	jmethodID getPackageName = (*env)->GetMethodID(env, contextClass, "getPackageName", "()Ljava/lang/String;");
	jobject packageManager = (*env)->CallObjectMethod(env, activity, getPackageManager);
	jobject packageName = (*env)->CallObjectMethod(env, activity, getPackageName);
	jclass managerClass = (*env)->GetObjectClass(env, packageManager);
	jmethodID getPackageInfo = (*env)->GetMethodID(env, managerClass, "getPackageInfo", "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;");
	jobject packageInfo = (*env)->CallObjectMethod(env, packageManager, getPackageInfo, packageName, 0);
	if ((*env)->ExceptionCheck(env)) {
		return NULL; /* NameNotFoundException stays pending for the caller */
	}
	jclass infoClass = (*env)->GetObjectClass(env, packageInfo);
	jint versionCode = (*env)->GetIntField(env, packageInfo, (*env)->GetFieldID(env, infoClass, "versionCode", "I"));
	char text[16];
	snprintf(text, sizeof text, "%d", (int) versionCode);
	return (*env)->NewStringUTF(env, text);
}
