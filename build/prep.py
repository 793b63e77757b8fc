#!/usr/bin/env python3
"""Build preparation, run by Maven before compiling (see pom.xml):
1. unpacks the AARs that copy-dependencies put in target/aars: classes.jar and libs/*.jar into
   target/classes, res/ into target/aar/<name>/res, fixed up so that Debian's aapt (API 29) links it;
2. links src/main/res with the AARs' res/ (aapt): R.java for the app and every library package,
   and target/app.ap_ for Robolectric;
   The video SDK's own copy of ExoPlayer (build/relocated.txt) is a newer release under its package
   com.zendevia.android.exoplayer2: its classes are renamed into that package (the app keeps its own);
3. copies src/main/java and stubs/java, less the files named in build/excluded-sources.txt, to
   target/src-included, which both compilers read, and src/test/java less the tests named there to
   target/test-included (the tests of classes that wait outside the build wait with them).
"""
import glob, io, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FW = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = sys.argv[1] if len(sys.argv) > 1 else "com.ralvotor.whitelabel.eightpmprimetime"


def framework_names():
    out = subprocess.run(["aapt", "d", "resources", FW], capture_output=True, text=True).stdout
    return set(re.findall(r"android:(\w+/\w+)", out))


def fix_res(res, known):
    """Rewrites what API 29's aapt can't read (newer AARs' resources)."""
    for d in glob.glob(os.path.join(res, "*-v*")):
        m = re.search(r"-v(\d+)$", d)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(d)
    macros, fractions = {}, set()
    for f in glob.glob(os.path.join(res, "values*", "*.xml")):
        for name, val in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
            macros[name] = val.strip()
        fractions.update(re.findall(r'<dimen name="([^"]+)">[\d.]+%</dimen>', open(f, encoding="utf-8").read()))

    def known_attr(m):
        return "attr/" + m.group(1) in known

    for f in glob.glob(os.path.join(res, "*", "*.xml")):
        s = open(f, encoding="utf-8").read()
        o = s
        s = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", s)
        s = re.sub(r"@macro/(\w+)", lambda m: macros.get(m.group(1), m.group(0)), s)
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="fraction">\2</item>', s)
        s = re.sub(r"@dimen/(\w+)", lambda m: "@fraction/" + m.group(1) if m.group(1) in fractions else m.group(0), s)
        s = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', s)
        s = re.sub(r'<attr\b[^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), s)
        # items and attributes of android: attrs that API 29 lacks
        s = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                   lambda m: m.group(0) if known_attr(m) else "", s)
        s = re.sub(r'<attr name="android:(\w+)"\s*/>', lambda m: m.group(0) if known_attr(m) else "", s)
        s = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if known_attr(m) or m.group(1) in ("id",) else "", s)
        s = re.sub(r"@android:color/(\w+)", lambda m: m.group(0) if "color/" + m.group(1) in known else "#808080", s)
        s = re.sub(r"\?android:attr/(\w+)", lambda m: m.group(0) if known_attr(m) else "?attr/colorControlNormal", s)
        if "/layout" in f or "/menu" in f:
            s = re.sub(r'"@id/', '"@+id/', s)
        if s != o:
            open(f, "w", encoding="utf-8").write(s)


def unpack_aars():
    aars = sorted(glob.glob(os.path.join(T, "aars", "*.aar")))
    stamp = os.path.join(T, "aar", ".stamp")
    listing = "\n".join(os.path.basename(a) for a in aars)
    libs = []
    if not (os.path.exists(stamp) and open(stamp).read() == listing):
        shutil.rmtree(os.path.join(T, "aar"), ignore_errors=True)
        known = framework_names()
        for a in aars:
            out = os.path.join(T, "aar", os.path.basename(a)[:-4])
            with zipfile.ZipFile(a) as z:
                z.extractall(out)
            for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for n in z.namelist():
                            if n.startswith("META-INF/") and not n.endswith(".kotlin_module") or n.endswith("/"):
                                continue
                            z.extract(n, os.path.join(T, "classes"))
            if os.path.isdir(os.path.join(out, "res")):
                fix_res(os.path.join(out, "res"), known)
        open(stamp, "w").write(listing)
    for a in aars:
        out = os.path.join(T, "aar", os.path.basename(a)[:-4])
        pkg = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()).group(1)
        rtxt = os.path.join(out, "R.txt")
        libs.append((out, pkg, os.path.exists(rtxt) and os.path.getsize(rtxt) > 0))
    return libs


OLD, NEW = b"com/google/android/exoplayer2", b"com/zendevia/android/exoplayer2"
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def relocate_class(data):
    """Renames OLD to NEW (and its dotted form) in the class file's constant pool."""
    count = int.from_bytes(data[8:10], "big")
    out, i, k = bytearray(data[:10]), 10, 1
    while k < count:
        tag = data[i]
        if tag == 1:
            n = int.from_bytes(data[i + 1:i + 3], "big")
            text = data[i + 3:i + 3 + n].replace(OLD, NEW).replace(OLD.replace(b"/", b"."), NEW.replace(b"/", b"."))
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
            i += 3 + n
        else:
            out += data[i:i + 1 + SIZES[tag]]
            i += 1 + SIZES[tag]
            k += tag in (5, 6)
        k += 1
    return bytes(out + data[i:])


def relocate():
    sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
    from flatten import fetch
    coords = [l.split("#")[0].strip() for l in open(os.path.join(ROOT, "build", "relocated.txt")) if l.split("#")[0].strip()]
    stamp = os.path.join(T, "relocated.stamp")
    if os.path.exists(stamp) and open(stamp).read() == "\n".join(coords):
        return
    for c in coords:
        g, a, v = c.split(":")
        aar = fetch(f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.aar")
        with zipfile.ZipFile(io.BytesIO(aar)) as z, zipfile.ZipFile(io.BytesIO(z.read("classes.jar"))) as jar:
            for n in jar.namelist():
                if n.endswith(".class") and n.startswith(OLD.decode()):
                    out = os.path.join(T, "classes", NEW.decode() + n[len(OLD):])
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    open(out, "wb").write(relocate_class(jar.read(n)))
    open(stamp, "w").write("\n".join(coords))


def copy_sources(dst_name="src-included", bases=("src/main/java", "stubs/java")):
    dst = os.path.join(T, dst_name)
    shutil.rmtree(dst, ignore_errors=True)
    excluded = set()
    for line in open(os.path.join(ROOT, "build", "excluded-sources.txt"), encoding="utf-8"):
        line = line.split("#")[0].strip()
        if line:
            excluded.add(line)
    for base in bases:
        top = os.path.join(ROOT, base)
        for d, _, files in os.walk(top):
            for f in files:
                rel = os.path.relpath(os.path.join(d, f), ROOT)
                if rel in excluded or not f.endswith((".java", ".kt")):
                    continue
                out = os.path.join(dst, os.path.relpath(os.path.join(d, f), top))
                os.makedirs(os.path.dirname(out), exist_ok=True)
                shutil.copyfile(os.path.join(d, f), out)
    return dst


def tree_r_packages():
    pkgs = set()
    for f in glob.glob(os.path.join(ROOT, "src/main/java/**/R.java"), recursive=True):
        pkgs.add(os.path.dirname(os.path.relpath(f, os.path.join(ROOT, "src/main/java"))).replace("/", "."))
    return pkgs


def link(libs, src):
    gen = os.path.join(T, "r-gen")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = sorted({p for _, p, has_r in libs if has_r} - tree_r_packages() - {APP_PACKAGE})
    extra += [l.strip() for l in open(os.path.join(ROOT, "build", "r-packages.txt")) if l.strip() and not l.startswith("#")]
    # The app's assets over those of its AARs (Iconify's icon fonts, ...), as an APK merges them.
    assets = os.path.join(T, "assets")
    shutil.rmtree(assets, ignore_errors=True)
    for d in [out for out, _, _ in libs] + [os.path.join(ROOT, "src/main")]:
        if os.path.isdir(os.path.join(d, "assets")):
            shutil.copytree(os.path.join(d, "assets"), assets, dirs_exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-S", os.path.join(ROOT, "src/main/res")]
    for out, _, _ in libs:
        if os.path.isdir(os.path.join(out, "res")):
            cmd += ["-S", os.path.join(out, "res")]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FW, "-J", gen, "--custom-package", APP_PACKAGE, "--extra-packages", ":".join(extra),
            "-F", os.path.join(T, "app.ap_")]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stderr[-20000:])
        sys.exit("aapt failed")
    for f in glob.glob(os.path.join(gen, "**/R.java"), recursive=True):
        out = os.path.join(src, os.path.relpath(f, gen))
        os.makedirs(os.path.dirname(out), exist_ok=True)
        shutil.copyfile(f, out)


if __name__ == "__main__":
    libs = unpack_aars()
    relocate()
    link(libs, copy_sources())
    copy_sources("test-included", ("src/test/java",))
