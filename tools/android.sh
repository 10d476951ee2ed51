#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs that Maven copied to target/aars,
# makes R and the resource table with aapt, writes Robolectric's test config, and makes the
# certificate of the stand-in card vault (stubs/server) with the trust store that the tests use.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aar-res
res_args=()
packages=com.restwla.z3bacdf68:com.library.zomato.ordering
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-res/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $t/classes -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" --auto-add-overlay --extra-packages "$packages" -F $t/resources.ap_
root=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.restwla.app
PROPS
if [ ! -f $t/stub-trust.p12 ]; then
  keytool -genkeypair -alias vault -keyalg RSA -keysize 2048 -validity 3650 -dname CN=core.spreedly.com \
    -ext SAN=dns:core.spreedly.com -keystore $t/stub-vault.p12 -storetype PKCS12 -storepass stubstub -keypass stubstub >/dev/null 2>&1
  keytool -exportcert -alias vault -keystore $t/stub-vault.p12 -storepass stubstub -file $t/stub-vault.crt >/dev/null 2>&1
  keytool -importcert -noprompt -alias vault -file $t/stub-vault.crt -keystore $t/stub-trust.p12 -storetype PKCS12 \
    -storepass stubstub >/dev/null 2>&1
fi
