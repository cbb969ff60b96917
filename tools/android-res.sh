#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go into target/classes,
# their resources are linked with the app's by Debian's aapt into R classes and target/resources.ap_
# (the resource apk Robolectric loads). Argument 1: the Google Maps API key (may be empty).
set -euo pipefail
T=target
rm -rf "$T/aar" "$T/generated-sources/r" "$T/generated-res"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/generated-res/values"
res=(-S src/main/res -S "$T/generated-res")
pkgs=()
for f in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); pkgs+=("$pkg"); fi
done
for f in "$T"/test-aars/*.aar; do
  [ -f "$f" ] && unzip -qo "$f" classes.jar -d "$T/test-aars/$(basename "$f" .aar | sed 's/-[0-9.]*$//')"
done
# aapt v1 rejects a few constructs of newer library resources.
find "$T/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g; s|(<attr name="android:[^"]*") format="[^"]*"|\1|g; s|<attr format="[^"]*" (name="android:[^"]*")|<attr \1|g' {} +
find "$T/aar" -path '*/res/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
cat > "$T/generated-res/values/maps_key.xml" <<XML
<?xml version="1.0" encoding="utf-8"?>
<resources><string name="google_maps_key" translatable="false">${1:-}</string></resources>
XML
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
