#!/bin/bash
# Lays the app's sources for the compilers: src/main/java less the files named in build-exclude.txt
# (first-commit files that do not compile yet) goes to target/generated-sources/app.
# Turns the AARs that maven-dependency-plugin:copy-dependencies put in target/aars/<scope>/ into
#  - classes: every classes.jar + libs/*.jar unzipped into target/classes (compile/runtime scope)
#             or target/test-classes (test scope), so javac, kotlinc and surefire see them;
#  - resources: aapt (v1) links src/main/res + every AAR's res/ against the API-29 framework-res.apk into
#             target/resources.ap_ and generates target/generated-sources/r/<app pkg>/R.java,
#             plus a tiny R per library package whose nested classes extend the app's R classes.
# usage: tools/android-prep.sh <project basedir>
set -euo pipefail
cd "$1"
T=target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf $T/aar $T/generated-sources/r $T/generated-sources/app $T/classes $T/test-classes
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes
cp -r src/main/java $T/generated-sources/app
sed -e 's/#.*//' -e 's/[[:space:]]*$//' build-exclude.txt | while read -r f; do
  if [ -n "$f" ]; then rm -f "$T/generated-sources/app/$f"; fi
done
RES_ARGS=()
PKGS=()
for scope in compile runtime test; do
  for f in $T/aars/$scope/*.aar; do
    [ -e "$f" ] || continue
    d=$T/aar/$(basename "$f" .aar)
    unzip -q -o "$f" -d "$d"
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -q -o "$j" -d "$out"
    done
    rm -rf "$out/module-info.class" "$out/META-INF/versions"
    [ $scope = test ] && continue
    [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done

# AAR res/ is written for aapt2 and API 31+: drop resources for API > 29 and rewrite aapt2-only syntax.
find $T/aar -path '*/res/*' -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -prune -exec rm -rf {} +
perl tools/patch-res.pl $T/aar/*/res

APP_PKG=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" -J $T/generated-sources/r -F $T/resources.ap_ --output-text-symbols $T
APP_R=$T/generated-sources/r/${APP_PKG//.//}/R.java
# The code's numbers have anim at type 0x01 and attr at 0x04, which aapt 1 cannot pin (attr must come
# first): public_anim_attr.xml pins them swapped, and this swaps the two types back everywhere.
java tools/SwapResTypes.java $T/resources.ap_ "$APP_R" $T/R.txt
# Let library R classes inherit the app's fields: make the nested classes of the app R non-final.
sed -i 's/public static final class /public static class /' "$APP_R"
TYPES=$(sed -n 's/^    public static class \([a-z_]*\) {.*/\1/p' "$APP_R")
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  [ "$p" = "$APP_PKG" ] && continue
  f=$T/generated-sources/r/${p//.//}/R.java; mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {";
    for t in $TYPES; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done; echo "}"; } > "$f"
done
echo "android-prep: $(ls $T/aar | wc -l) AARs, R for $APP_PKG + ${#PKGS[@]} library packages, $T/resources.ap_"
