#!/bin/bash
# Build step run by maven-antrun-plugin at `initialize` (see pom.xml):
# unpacks the AARs and the apklib that maven-dependency-plugin copied into target/aar, puts their
# classes into target/classes, runs Debian's aapt over src/main/res and every library's res/ to
# make the R classes and target/resources.ap_, writes the test_config.properties that Robolectric
# reads, and makes the key pair of the replacement server (target/server.jks).
set -euo pipefail
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=$(realpath -m "${2:-target}")
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/generated-sources/apklib src/main/res
RES=(); PKGS=()
# unzip exits 11 when an archive holds nothing but the excluded META-INF
unz() { unzip -qo "$@" 2>/dev/null || [ $? -eq 11 ]; }
for a in $T/aar/*.aar $T/aar/*.apklib; do
    n=$(basename "$a"); d=$T/aar-x/$n
    if [ ! -f "$d/.done" ]; then
        rm -rf "$d"; unzip -qo "$a" -d "$d"
        [ ! -f "$d/classes.jar" ] || unz "$d/classes.jar" -d $T/classes -x 'META-INF/*'
        # an apklib's libs/ holds an old support-v4 that would shadow support 28
        [[ "$n" == *.apklib ]] || for j in "$d"/libs/*.jar; do [ ! -f "$j" ] || unz "$j" -d $T/classes -x 'META-INF/*'; done
        touch "$d/.done"
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES+=(-S "$d/res")
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
    case "$n" in *.apklib)
        # The apklib ships sources: only the indicator this app uses (and its interface) compile
        # against android-all 35.
        mkdir -p $T/generated-sources/apklib/com/viewpagerindicator
        cp "$d"/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java \
           $T/generated-sources/apklib/com/viewpagerindicator/ ;;
    esac
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${RES[@]}" -I "$FRAMEWORK" \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$EXTRA"
# The first commit's Manifest.java is the copy that builds.
rm -f $T/generated-sources/r/com/valvilor/src/Manifest.java
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.valvilor.src
PROPS
if [ ! -f $T/server.jks ]; then
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=127.0.0.1 -ext SAN=ip:127.0.0.1,dns:localhost -keystore $T/server.jks \
        -storepass changeit -keypass changeit -storetype JKS >/dev/null 2>&1
fi
