#!/bin/sh
# Builds and tests.
set -e
cd "$(dirname "$0")"
T=$PWD/target I=target/ivy-2.5.2.jar M=$PWD/src/main/AndroidManifest.xml S= P=
rm -rf $T/c
mkdir -p $T/gen $T/c/com/android/tools
[ -f $I ] || mvn -q dependency:copy -Dartifact=org.apache.ivy:ivy:2.5.2 -DoutputDirectory=target
get() { java -jar $I -confs default "$@" >/dev/null; }
get -ivy ivy.xml -retrieve "$T/lib/[organisation].[artifact].[ext]"
for m in compiler compose-compiler-plugin; do get -dependency org.jetbrains.kotlin kotlin-$m-embeddable 2.2.21 -retrieve "$T/kc/[artifact].[ext]"; done
for a in $T/lib/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  sed -i 's/<id name=/<item type="id" name=/;/android:lStar/d' $d/res/values/values.xml 2>/dev/null || :
  cp $d/classes.jar $d.jar 2>/dev/null || :
  [ ! -d $d/res ] || S="$S -S $d/res"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -fm --auto-add-overlay -M $M -S src/main/res $S --extra-packages ${P#:} -J $T/gen -F $T/res.ap_ \
  -I /usr/share/android-framework-res/framework-res.apk
printf "android_merged_manifest=$M\nandroid_resource_apk=$T/res.ap_" >$T/c/com/android/tools/test_config.properties
CP=$(echo $T/lib/*.jar | tr ' ' :)
java -cp $(echo $T/kc/*.jar | tr ' ' :) org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib \
  -jvm-target 17 -Xplugin=$T/kc/kotlin-compose-compiler-plugin-embeddable.jar -cp $CP -d $T/c $(find src $T/gen -name '*.kt' -o -name '*.java')
javac -cp $CP -d $T/c $(find $T/gen -name '*.java')
java -Drobolectric.usePreinstrumentedJars=false -cp $T/c:src/test/resources:$CP org.junit.runner.JUnitCore \
  com.lordarel.wormaceptor.feature.pushsimulator.PushSimulatorTest
