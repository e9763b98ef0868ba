#!/usr/bin/env bash
# Build step run by Maven (generate-sources), after the AARs are copied to target/aar-files:
# 1. unpacks them under target/aars, puts each AAR's classes (classes.jar, libs/*.jar) into target/classes, and the test AARs' into
#    target/test-classes, where javac, kotlinc and surefire see them;
# 2. compiles the resources of the app and of every AAR with Debian's aapt: R.java for each package
#    into target/generated-sources/r, the resource table into target/resources.ap_;
# 3. copies src/main/java, less the files named in build-excludes.txt, to target/included-sources
#    (kotlinc has no exclude filter);
# 4. writes Robolectric's test_config.properties (absolute paths of this checkout).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}       # build folder
mkdir -p "$T" && T=$(cd "$T" && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if [ ! -f $T/aars/.classes-done ]; then
  mkdir -p $T/classes $T/test-classes
  for a in $T/aar-files/*.aar $T/test-aar-files/*.aar; do
    case $a in $T/test-aar-files/*) d=$T/test-aars ;; *) d=$T/aars ;; esac
    n=$(basename "$a" .aar)
    rm -rf "$d/$n" && mkdir -p "$d/$n" && unzip -qo "$a" -d "$d/$n"
  done
  for d in $T/aars/*/ $T/test-aars/*/; do
    case $d in $T/test-aars/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $out || [ $? -eq 1 ]; fi  # 1: warnings (an empty jar)
    done
    # aapt v1 knows only <item type="id" name="x"/>
    if [ -d "$d"res ]; then
      find "$d"res -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  done
  touch $T/aars/.classes-done
fi

# resources
res_args=(-S src/main/res)
[ -d src/main/assets ] && res_args+=(-A src/main/assets)
packages=(com.ixvotor.core com.eltetec.offerwall org.geometerplus.zlibrary.ui.android com.ixvotor.ixvotor_app_trinity)
for d in $T/aars/*/; do
  [ -d "$d"res ] && res_args+=(-S "$d"res)
  if [ -f "$d"AndroidManifest.xml ]; then
    p=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d"AndroidManifest.xml | head -n 1)
    [ -n "$p" ] && packages+=("$p")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
rm -rf $T/generated-sources/r
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -I $FRAMEWORK \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_

# sources, less the left-out files
rm -rf $T/included-sources
mkdir -p $T/included-sources
sed -E 's/[[:space:]]*#.*//' build-excludes.txt | awk NF | sort -u > $T/excluded.txt
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) \
  | comm -23 - $T/excluded.txt > $T/included.txt
tar cf - -C src/main/java -T $T/included.txt | tar xf - -C $T/included-sources

# Robolectric: binary resources of this checkout
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.ixvotor.ixvotor
EOF
