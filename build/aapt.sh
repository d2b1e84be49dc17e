#!/bin/bash
# Called by maven-antrun-plugin in generate-sources, after dependency:copy-dependencies
# has copied every AAR to $TARGET/aar-files/.
#  1. unzip each AAR to $TARGET/aars/<name>/, its classes.jar (and libs/*.jar) into $TARGET/classes
#  2. aapt (v1, Debian) -> R.java for the app package and every AAR package that has res,
#     plus $TARGET/resources.ap_ (binary resources for Robolectric)
set -euo pipefail
: "${AAPT:=aapt}" "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

CLASSES="$TARGET/classes"; GEN="$TARGET/generated-sources/r"
mkdir -p "$CLASSES" "$GEN"
res_args=(); pkgs=()
# a changed set of AARs leaves stale library classes in target/classes: start it afresh
ls "$TARGET"/aar-files > "$TARGET/aar-files.list.new"
if ! cmp -s "$TARGET/aar-files.list.new" "$TARGET/aar-files.list"; then rm -rf "$CLASSES"; mkdir -p "$CLASSES"; fi
mv "$TARGET/aar-files.list.new" "$TARGET/aar-files.list"
# classes compiled by an earlier build (newer than the last extraction) go, so that a file now left
# out of the build can't be compiled against its stale class
[ -f "$TARGET/aar-classes.stamp" ] && find "$CLASSES" -type f -newer "$TARGET/aar-classes.stamp" -delete
rm -rf "$TARGET/aars"; mkdir -p "$TARGET/aars"
for f in "$TARGET"/aar-files/*.aar; do
  unzip -qo "$f" -d "$TARGET/aars/$(basename "$f" .aar)"
done
for aar in "$TARGET"/aars/*/; do
  aar=${aar%/}
  for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$CLASSES"
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # aapt v1 vs aapt2-era AAR res: <id name=".."/> short form, and android: attrs re-declared with a format
    find "$aar/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
      s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
      s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
      s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
      s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
    ' {} +
    # aapt v1 wants @+id on the first (forward) reference inside a layout
    find "$aar/res" \( -path '*/layout*' -o -path '*/menu*' -o -path '*/xml*' \) -name '*.xml' \
      -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
    res_args+=(-S "$aar/res")
  fi
  # an AAR whose R.txt names symbols gets its own R class (its classes.jar has none)
  if [ -s "$aar/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && pkgs+=("$pkg=$aar/R.txt")
  fi
done
touch "$TARGET/aar-classes.stamp"
rm -rf "$GEN" "$TARGET/rtxt"; mkdir -p "$GEN" "$TARGET/rtxt"
# app R.java (all ids; also for EXTRA_R_PACKAGES, colon-separated in-tree packages that use R) + resources.ap_ (resources.arsc, compiled xml, binary manifest)
assets=(); [ -d "$BASEDIR/src/main/assets" ] && assets=(-A "$BASEDIR/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" "${assets[@]}" \
  -S "$BASEDIR/src/main/res" "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" --output-text-symbols "$TARGET/rtxt" \
  ${EXTRA_R_PACKAGES:+--extra-packages "$EXTRA_R_PACKAGES"} \
  -F "$TARGET/resources.ap_"
# small R.java per AAR package, same ids
java "$BASEDIR/build/RGen.java" "$TARGET/rtxt/R.txt" "$GEN" "${pkgs[@]}"
echo "aapt: R for $APP_PACKAGE + ${#pkgs[@]} AAR packages; $TARGET/resources.ap_"
