#!/bin/sh
# Run by Maven (generate-sources) after dependency:copy-dependencies put every AAR in
# $T/aar/main (compile scope) or $T/aar/test (test-only).
#  1. puts each AAR's classes.jar (+ libs/*.jar) on the class path by unpacking it into
#     $T/classes (main AARs) or $T/test-classes (test-only AARs);
#  2. runs Debian's aapt (v1) over src/main/res + every AAR's res/ to generate R.java for
#     the app package and for each library package (--extra-packages), and resources.ap_
#     for Robolectric's binary resources mode;
#  3. writes $T/kotlin-sources.args, kotlinc's source roots: src/main/java, each stubs/<library>/, R.
set -eu
B=${1:-.}
T=${2:-$B/target}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unpack() { # $1 = .aar file, $2 = class output dir; leaves the AAR unzipped in ${1%.aar}/
  d="${1%.aar}"
  rm -rf "$d" && unzip -qo "$1" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || [ -f "$d/AndroidManifest.xml" ]
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  return 0
}

for a in "$T"/aar/test/*.aar; do [ -f "$a" ] && unpack "$a" "$T/test-classes"; done

RES="" PKGS=""
for a in "$T"/aar/main/*.aar; do
  unpack "$a" "$T/classes"
  d="${a%.aar}"
  [ -d "$d/res" ] || continue
  RES="$RES -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  case ":$PKGS:" in *":$p:"*) ;; *) PKGS="$PKGS${PKGS:+:}$p" ;; esac
done

{
  echo "$B/src/main/java"
  for s in "$B"/stubs/*/; do if [ -d "$s" ] && [ "$(basename "$s")" != server ]; then echo "${s%/}"; fi; done
  echo "$T/generated-sources/r"
} > "$T/kotlin-sources.args"

set -x
# $RES is deliberately unquoted: a list of "-S dir" words (paths without spaces)
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" $RES \
  -I "$FW" \
  --extra-packages "$PKGS:com.cyrorel.zlibs" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"
