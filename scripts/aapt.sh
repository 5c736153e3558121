#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes into
# target/classes, their resources through aapt2 together with the app's own res/ into
# target/resources.ap_ and the R classes in target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/compiled" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/compiled" "$T/generated-sources/r" "$T/classes"
packages=()
links=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
  done
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # androidx.cardview's R is in src/main/java, its ids kept by the stable ids below
  [ -n "$package" ] && [ "$package" != androidx.cardview ] && packages+=("$package")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$T/compiled/$name.zip"
    links+=(-R "$T/compiled/$name.zip")
  fi
done
aapt2 compile --dir src/main/res -o "$T/compiled/app.zip"
# The values of src/main/java/androidx/cardview/R.java, kept as they are
awk '/static final class/ {type=$5} /public static final int / && type != "styleable" {
       name=$5; value=$7; sub(/;/, "", value); if (type == "style") gsub(/_/, ".", name);
       printf "com.weldelin.smi:%s/%s = 0x%08x\n", type, name, value }' \
  src/main/java/androidx/cardview/R.java > "$T/stable-ids.txt"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  "${links[@]}" -R "$T/compiled/app.zip" --auto-add-overlay \
  --java "$T/generated-sources/r" --extra-packages "$extra" \
  --stable-ids "$T/stable-ids.txt" -o "$T/resources.ap_"
