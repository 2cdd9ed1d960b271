/* Stand-in for the native engine libdrikastro (the maker's closed library); placeholder until the match engine lands. */
#include <jni.h>
