#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, phase generate-sources).

Maven never puts an AAR on a classpath, so this unpacks the AARs that maven-dependency-plugin
listed: their classes go into target/classes (test-only ones into target/test-classes), their
resources and the app's go through Debian's aapt into R.java and a resource apk, and Robolectric
gets its test_config.properties. It also writes BuildConfig.java from the Maven properties.

Arguments: basedir, then AUTH_USERNAME AUTH_PASSWORD_HASH SUPABASE_URL SUPABASE_ANON_KEY VERSION_NAME.
"""
import os
import re
import subprocess
import sys
import zipfile

base = sys.argv[1]
config = dict(zip(["AUTH_USERNAME", "AUTH_PASSWORD_HASH", "SUPABASE_URL", "SUPABASE_ANON_KEY",
                   "VERSION_NAME"], sys.argv[2:7]))
target = os.path.join(base, "target")
gen = os.path.join(target, "generated-sources", "android")
unpacked = os.path.join(target, "aars")
framework = "/usr/share/android-framework-res/framework-res.apk"


def listed(name):
    with open(os.path.join(target, name)) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p]


def unpack(aar, classes_dir):
    folder = os.path.join(unpacked, aar.split("/repository/")[-1].replace("/", "_"))
    with zipfile.ZipFile(aar) as z:
        z.extractall(folder)
    jars = [os.path.join(folder, "classes.jar")]
    libs = os.path.join(folder, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir)
    return folder


def fix_resources(res):
    # aapt v1 knows neither aapt2's <id name=".."/> nor android:lStar (API 31).
    for root, _, files in os.walk(res):
        for name in files:
            if not name.endswith(".xml"):
                continue
            path = os.path.join(root, name)
            with open(path, encoding="utf-8") as f:
                text = f.read()
            fixed = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
            fixed = "\n".join(l for l in fixed.split("\n") if '<attr name="android:lStar"' not in l)
            if fixed != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(fixed)


def package_of(manifest):
    with open(manifest, encoding="utf-8") as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


main_aars = listed("aars-main.txt")
test_aars = [a for a in listed("aars-all.txt") if a not in main_aars]
os.makedirs(gen, exist_ok=True)
res_dirs, packages, activities = [], [], []
for aar, classes_dir in [(a, "classes") for a in main_aars] + [(a, "test-classes") for a in test_aars]:
    folder = unpack(aar, os.path.join(target, classes_dir))
    manifest = os.path.join(folder, "AndroidManifest.xml")
    with open(manifest, encoding="utf-8") as f:
        activities += re.findall(r"<activity\b[^>]*?/>|<activity\b[^>]*>.*?</activity>", f.read(), re.S)
    res = os.path.join(folder, "res")
    if classes_dir == "classes" and os.path.isdir(res) and os.listdir(res):
        fix_resources(res)
        res_dirs.append(res)
        packages.append(package_of(manifest))

app_manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
app_res = os.path.join(base, "src", "main", "res")
resources_apk = os.path.join(target, "resources.ap_")
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", app_manifest, "-I", framework,
           "-J", gen, "-F", resources_apk, "--extra-packages", ":".join(sorted(set(packages)))]
for res in ([app_res] if os.path.isdir(app_res) else []) + res_dirs:
    command += ["-S", res]
subprocess.run(command, check=True)

core_r = os.path.join(gen, "androidx", "core", "R.java")
with open(core_r, encoding="utf-8") as f:
    text = f.read()
text = re.sub(r"(public static final int ColorStateListItem_lStar\s*=\s*(\d+);)",
              r"\1 public static final int ColorStateListItem_android_lStar=\2;", text)
with open(core_r, "w", encoding="utf-8") as f:
    f.write(text)

app_package = package_of(app_manifest)
build_config = os.path.join(gen, *app_package.split("."), "BuildConfig.java")
os.makedirs(os.path.dirname(build_config), exist_ok=True)
with open(build_config, "w", encoding="utf-8") as f:
    f.write(f"package {app_package};\n\npublic final class BuildConfig {{\n")
    for key, value in config.items():
        escaped = value.replace("\\", "\\\\").replace('"', '\\"')
        f.write(f'    public static final String {key} = "{escaped}";\n')
    f.write("}\n")

with open(app_manifest, encoding="utf-8") as f:
    merged = f.read()
if "xmlns:tools" not in merged:
    merged = merged.replace("<manifest ", '<manifest xmlns:tools="http://schemas.android.com/tools" ', 1)
merged = merged.replace("</application>", "\n".join(activities) + "\n</application>", 1)
merged_manifest = os.path.join(target, "AndroidManifest-merged.xml")
with open(merged_manifest, "w", encoding="utf-8") as f:
    f.write(merged)
assets = os.path.join(target, "assets")
os.makedirs(assets, exist_ok=True)
tools = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(tools, exist_ok=True)
with open(os.path.join(tools, "test_config.properties"), "w", encoding="utf-8") as f:
    f.write(f"android_merged_manifest={merged_manifest}\nandroid_merged_assets={assets}\n"
            f"android_resource_apk={resources_apk}\nandroid_custom_package={app_package}\n")
