#!/bin/bash
# Android build steps that Maven has no plug-in for, run at generate-sources:
# unpacks every AAR that Maven copied to target/aar, jetifies the two support-library AARs,
# puts each AAR's classes on the class path (target/classes) and links the resources with aapt:
# R.java for the app and for each library package, and the resource apk that Robolectric loads.
# Usage: android-build.sh <target dir> <framework-res.apk> <jetifier class path>
set -euo pipefail
target=$1 framework=$2 jetifier=$3
cd "$(dirname "$0")/.."

for aar in $(find "$target/aar" -name '*.aar' | sort); do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    # what aapt 1 does not read: <id> tags, formats given to the framework's attributes,
    # and ids that a layout names before it declares them
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#"@id/#"@+id/#g' {} +
  fi
  case "$aar" in
    */materialedittext/*|*/appintro/*)
      if [ ! -f "$dir/jetified" ]; then
        java -cp "$jetifier" tools/Jetify.java "$dir/classes.jar" "$dir/classes-androidx.jar"
        mv "$dir/classes-androidx.jar" "$dir/classes.jar"
        touch "$dir/jetified"
      fi ;;
  esac
  if [ ! -f "$dir/on-classpath" ]; then
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$target/classes"
    done
    touch "$dir/on-classpath"
  fi
done

# library resources, and the R.txt of each library package (its classes read their own R)
res=()
declare -A symbols
for dir in $(find "$target/aar" -name AndroidManifest.xml -printf '%h\n' | sort); do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    symbols[$package]+=" $dir/R.txt"
  fi
done

generated=$target/generated-sources/r
rm -rf "$generated"
mkdir -p "$generated" "$target/aapt" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$framework" -J "$generated" --output-text-symbols "$target/aapt" \
  -F "$target/resources.ap_"

# each library's R holds its own symbols with the values the app's R gives them
for package in "${!symbols[@]}"; do
  mkdir -p "$generated/${package//.//}"
  awk -v package="$package" '
    FNR == NR { name = $2 " " $3; $1 = $2 = $3 = ""; value[name] = substr($0, 4); next }
    ($2 " " $3) in value && !seen[$2 " " $3]++ {
      types[$2]; fields[$2] = fields[$2] "    public static final " $1 " " $3 " = " value[$2 " " $3] ";\n" }
    END {
      print "package " package ";\n\npublic final class R {"
      for (type in types) print "  public static final class " type " {\n" fields[type] "  }"
      print "}" }' "$target/aapt/R.txt" ${symbols[$package]} > "$generated/${package//.//}/R.java"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.dalvatia.handwriter
PROPS
