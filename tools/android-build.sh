#!/usr/bin/env bash
# Android build step (run by Maven at generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aars, links the resources with Debian's
# aapt into R classes and target/resources.ap_, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=$top/target
rm -rf "$t/aar-jars" "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar-jars" "$t/aar" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

res_args=()
packages=()
for f in "$t"/aars/*.aar; do
  name=$(basename "$f" .aar)
  d=$t/aar/$name
  mkdir -p "$d"
  unzip -q -o "$f" classes.jar 'libs/*' AndroidManifest.xml 'res/*' -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && mv "$d/classes.jar" "$t/aar-jars/$name.jar"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && mv "$j" "$t/aar-jars/$name-$(basename "$j")"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# every R package the code imports or names in full, besides the manifest's own
app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
given_r=$(find src/main/java -name R.java | sed 's#src/main/java/##; s#/R.java##; s#/#.#g')
for p in $( { grep -rhoE '^import [a-zA-Z0-9_.]+\.R;' src/main/java stubs 2>/dev/null | sed -E 's/import (.*)\.R;/\1/';
              grep -rhoE '\b[a-z][a-zA-Z0-9_]*(\.[a-z][a-zA-Z0-9_]*)+\.R\.[a-z]+\.' src/main/java stubs 2>/dev/null | sed -E 's/\.R\.[a-z]+\.$//'; } | sort -u); do
  [ "$p" = "$app_package" ] && continue
  echo "$given_r" | grep -qx "$p" && continue
  packages+=("$p")
done
extra=$(IFS=:; echo "${packages[*]}")

asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${asset_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$extra" \
  -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$app_package
EOF

# The backend stand-in's key pair (stubs/server): made once into target/, never committed. Its
# certificate names every host of stubs/hosts; the test JVM trusts this keystore (pom.xml argLine).
keystore=$t/server.p12
if [ ! -f "$keystore" ] || [ stubs/hosts -nt "$keystore" ]; then
  rm -f "$keystore"
  san=$(grep -v '^#' stubs/hosts | awk '{for (i = 2; i <= NF; i++) print $i}' | sort -u | sed 's/^/dns:/' | paste -sd, -)
  keytool -genkeypair -keystore "$keystore" -storetype PKCS12 -storepass stand-in -keypass stand-in \
    -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend stand-in" \
    -ext "san=$san,ip:127.0.0.1" -noprompt 2>/dev/null
  keytool -exportcert -keystore "$keystore" -storepass stand-in -alias server -file "$t/server.crt" 2>/dev/null
  keytool -importcert -keystore "$keystore" -storepass stand-in -alias server-trusted -file "$t/server.crt" -noprompt 2>/dev/null
fi

# The name table the test JVM reads (pom.xml argLine): stubs/hosts with the stand-in's hosts on a
# loopback address of this checkout's own, so that test runs of two checkouts on one machine do
# not wait for each other's ports.
n=$(printf '%s' "$PWD" | cksum | cut -d' ' -f1)
sed "/ localhost\$/!s/^127\.0\.0\.1 /127.0.$((n % 250 + 1)).1 /" stubs/hosts > "$t/hosts"
