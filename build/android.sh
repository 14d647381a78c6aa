#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run in generate-sources:
#  1. puts the classes of every AAR (copied by maven-dependency-plugin to target/aars) on the
#     class path: main AARs into target/classes, test AARs into target/test-classes;
#  2. compiles the resources of every AAR and of the app with Debian's aapt2, links them against
#     Debian's framework-res.apk into target/resources.ap_, and writes R for the app and each AAR
#     package into target/generated-sources/r. framework-res.apk is Android 10's: the framework
#     attributes added since (android:lStar, android:windowSplashScreen*, ...) are declared with
#     their public ids, read off android.R$attr of the android-all jar, in a second framework
#     table that Debian's aapt builds;
#  3. tells Robolectric where the manifest and the linked resources are;
#  4. builds the empty stand-in for TensorFlow Lite's native library (stubs/native).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
AAPT2=$(command -v aapt2 || echo /usr/lib/android-sdk/build-tools/debian/aapt2)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/res-flat

for kind in main test; do
  out=$T/classes; [[ $kind == test ]] && out=$T/test-classes
  for file in $T/aars/$kind/*.aar; do
    aar=$T/aars/$kind/$(basename "$file" .aar)
    [[ -d $aar && $aar -nt $file ]] || { rm -rf "$aar"; unzip -qo "$file" -d "$aar"; }
    [[ -f $aar/classes.jar ]] && unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d $out
    for jar in "$aar"/libs/*.jar; do [[ -f $jar ]] && unzip -qo "$jar" -x 'META-INF/*' -d $out; done
  done
done

# The empty stand-in for TensorFlow Lite's native library (stubs/native), for this machine.
mkdir -p $T/native
[[ $T/native/libtensorflowlite_jni.so -nt stubs/native/tensorflowlite_jni.c ]] ||
  gcc -shared -fPIC -o $T/native/libtensorflowlite_jni.so stubs/native/tensorflowlite_jni.c

stamp=$T/resources.ap_
if [[ -f $stamp && -z $(find src/main/res src/main/AndroidManifest.xml $T/aars/main -newer $stamp -print -quit) ]]; then
  exit 0
fi

rm -rf $T/res-flat/* $T/generated-sources/r/*
ext=$T/framework-ext
mkdir -p $ext/res/values
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $ext/AndroidManifest.xml
"$AAPT2" dump resources "$FRAMEWORK" 2>/dev/null | sed -n 's|.* attr/\([A-Za-z0-9_]*\).*|\1|p' | sort -u > $ext/known.txt
ALL=$(find ~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2 -name '*.jar' | head -1)
{
  echo '<resources>'
  javap -constants -cp "$ALL" 'android.R$attr' | sed -n 's/.* int \([A-Za-z0-9_]*\) = \([0-9]*\);/\1 \2/p' | sort |
    join -v1 - $ext/known.txt | while read -r name id; do
      printf '  <attr name="%s"/><public type="attr" name="%s" id="0x%08x"/>\n' "$name" "$name" "$id"
    done
  echo '</resources>'
} > $ext/res/values/public.xml
aapt package -f -x -M $ext/AndroidManifest.xml -S $ext/res -F $ext/framework-ext.apk
links=(); packages=()
for aar in $T/aars/main/*/; do
  name=$(basename "$aar")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [[ -n $pkg ]] && packages+=("$pkg")
  if [[ -d $aar/res && -n $(ls -A "$aar/res") ]]; then
    "$AAPT2" compile --dir "$aar/res" -o $T/res-flat/$name.zip
    links+=(-R $T/res-flat/$name.zip)
  fi
done
"$AAPT2" compile --dir src/main/res -o $T/res-flat/app.zip
links+=(-R $T/res-flat/app.zip)

rm -f $stamp
extra=$(IFS=:; echo "${packages[*]}")
"$AAPT2" link -I "$FRAMEWORK" -I $ext/framework-ext.apk --manifest src/main/AndroidManifest.xml \
  --java $T/generated-sources/r --auto-add-overlay --non-final-ids \
  ${extra:+--extra-packages "$extra"} "${links[@]}" -o $stamp

cfg=$T/test-classes/com/android/tools
mkdir -p $cfg
cat > $cfg/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $stamp)
android_custom_package=com.linklemobile.linkle
PROPS
