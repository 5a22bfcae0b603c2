#!/usr/bin/env bash
# Android half of the Maven build (run by maven-antrun in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied, merges their classes into
# target/aar-classes.jar, makes R with aapt and tells Robolectric where the resources are.
set -euo pipefail
base=$1
target=$2
aars=$target/aars
out=$target/aar-unpacked
rm -rf "$out" "$target/generated-sources/r"
mkdir -p "$out" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
python3 - "$aars" "$out" "$target/aar-classes.jar" <<'PY'
import os, re, sys, zipfile
aars, out, merged = sys.argv[1:]
seen = set()
with zipfile.ZipFile(merged, "w", zipfile.ZIP_DEFLATED) as jar:
    for name in sorted(os.listdir(aars)):
        if not name.endswith(".aar"):
            continue
        dest = os.path.join(out, name[:-4])
        with zipfile.ZipFile(os.path.join(aars, name)) as aar:
            aar.extractall(dest)
        inner = [os.path.join(dest, "classes.jar")]
        libs = os.path.join(dest, "libs")
        if os.path.isdir(libs):
            inner += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for path in inner:
            if not os.path.exists(path):
                continue
            with zipfile.ZipFile(path) as cj:
                for entry in cj.namelist():
                    if entry in seen or entry.endswith("/") or entry.startswith("META-INF/"):
                        continue
                    seen.add(entry)
                    jar.writestr(entry, cj.read(entry))
        manifest = open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(dest, "res")
        has_res = os.path.isdir(res) and any(os.listdir(res))
        open(os.path.join(dest, "package.txt"), "w").write(package if has_res else "")
PY
res_args=(-S "$base/src/main/res")
packages=com.chad.library
for dir in "$out"/*/; do
    package=$(cat "$dir/package.txt")
    if [ -n "$package" ]; then
        res_args+=(-S "$dir/res")
        packages="$packages:$package"
    fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$packages" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.semacalm
PROPS
