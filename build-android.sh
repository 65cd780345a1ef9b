#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class path, makes R with
# Debian's aapt from src/main/res and the AARs' res, and writes Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aars $T/anchors $T/generated-sources/r
mkdir -p $T/aars $T/anchors/res/values $T/generated-sources/r $T/classes $T/test-classes/com/android/tools

split() { tr ':' '\n' <"$1" | grep . || true; }
compile_aars=$(split $T/aars-compile.txt)
res_dirs=() packages=()
for aar in $(split $T/aars-all.txt); do
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  unzip -qo "$aar" -d "$dir"
  dest=$T/test-classes
  grep -qxF "$aar" <<<"$compile_aars" && dest=$T/classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [[ -f $jar ]] && unzip -qo "$jar" -x 'META-INF/*' -d "$dest"
  done
  if [[ -d $dir/res ]]; then
    # aapt1 rejects some values written for aapt2: rewrite the unpacked copies.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_dirs+=(-S "$dir/res")
  fi
  if [[ -s $dir/R.txt ]]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    case $pkg in androidx.recyclerview|androidx.lifecycle.process) ;; *) packages+=("$pkg") ;; esac
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt_package() {
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S src/main/res "${res_dirs[@]}" -A src/main/assets --extra-packages "$extra" "$@"
}

# First pass without public.xml lists every resource; each type not pinned by public.xml then
# gets one anchor at a free type id, so that type 0x01 stays free for no one ("First type is not attr!").
aapt_package -J $T/anchors --ignore-assets '!public.xml:!.svn:!.git:.*:<dir>_*:!CVS:!*~' \
  -P $T/anchors/all.xml -F $T/anchors/pass1.ap_
free=(02 03 05 06 08 09 0b 0c 0d 0e 0f 10 11 12 13 14 15 16 17 18 19 1a 1b 1c)
{
  echo '<resources>'
  i=0
  for type in $(sed -n 's/.*<public type="\([^"]*\)".*/\1/p' $T/anchors/all.xml | sort -u); do
    case $type in attr|dimen|id) continue ;; esac
    name=$(grep -m1 "<public type=\"$type\"" $T/anchors/all.xml | sed 's/.*name="\([^"]*\)".*/\1/')
    echo "  <public type=\"$type\" name=\"$name\" id=\"0x7f${free[$i]}0000\"/>"
    i=$((i + 1))
  done
  echo '</resources>'
} >$T/anchors/res/values/public_anchors.xml
aapt_package -S $T/anchors/res -J $T/generated-sources/r -F $T/resources.ap_

here=$(pwd)
cat >$T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_merged_assets=$here/src/main/assets
android_resource_apk=$here/$T/resources.ap_
android_custom_package=com.elralin.biblethai
EOF
