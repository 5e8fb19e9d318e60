#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied into target/aar on the class path, and makes R
# (and target/resources.ap_ for Robolectric) from src/main/res and the AARs' res with Debian's aapt;
# viewpagerindicator's apklib likewise.
set -euo pipefail
target=$1
frameworkres=$2
mkdir -p "$target/classes" "$target/generated-sources/r"
res=(-S src/main/res)
packages=()
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes" || [ $? -eq 11 ]; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# viewpagerindicator, served as an apklib (sources and res): its res beside the others, and the two classes the app uses
rm -rf "$target/vpi" && mkdir -p "$target/vpi" && unzip -qo "$target/apklib/library.apklib" -d "$target/vpi"
res+=(-S "$target/vpi/res")
packages+=(com.viewpagerindicator)
mkdir -p "$target/generated-sources/r/com/viewpagerindicator"
cp "$target"/vpi/src/com/viewpagerindicator/{PageIndicator,UnderlinePageIndicator}.java "$target/generated-sources/r/com/viewpagerindicator/"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J "$target/generated-sources/r" \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -I "$frameworkres" -F "$target/resources.ap_"
