#!/usr/bin/env python3
"""Writes the flat transitive set of build/libraries.txt into pom.xml (between the deps markers).

Maven can't resolve Google's POMs that name AARs without <type>aar</type>, so this reads the POMs
itself: the highest version asked for wins (as Gradle does); a version the registry lacks falls back
to the nearest one it serves. A line 'g:a:v!' pins that version over any other ask; 'g:a:-' drops it; g and a may hold * patterns.
"""
import fnmatch, os, re, sys, urllib.request, xml.etree.ElementTree as ET

REPO = "https://repo.maven.apache.org/maven2"
CACHE = os.path.expanduser("~/.m2/repository")
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))


def fetch(path):
    local = os.path.join(CACHE, path)
    if os.path.exists(local):
        return open(local, "rb").read()
    try:
        data = urllib.request.urlopen(f"{REPO}/{path}", timeout=60).read()
    except Exception:
        return None
    os.makedirs(os.path.dirname(local), exist_ok=True)
    open(local, "wb").write(data)
    return data


def vkey(v):
    return [(0, int(p), "") if p.isdigit() else (-1, 0, p) for p in re.split(r"[.\-]", v)]


def served(g, a):
    data = fetch(f"{g.replace('.', '/')}/{a}/maven-metadata.xml")
    if not data:
        return []
    return re.findall(r"<version>([^<]+)</version>", data.decode())


def pom_path(g, a, v):
    return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"


def strip(tag):
    return tag.split("}")[-1]


def children(el, name):
    return [c for c in el if strip(c.tag) == name] if el is not None else []


def text(el, name, default=None):
    for c in children(el, name):
        return (c.text or "").strip()
    return default


def load_pom(g, a, v):
    data = fetch(pom_path(g, a, v))
    if data is None:
        return None
    root = ET.fromstring(re.sub(rb"xmlns=\"[^\"]+\"", b"", data, count=1))
    props, managed = {}, {}
    parent = children(root, "parent")
    if parent:
        p = parent[0]
        pp = load_pom(text(p, "groupId"), text(p, "artifactId"), text(p, "version"))
        if pp:
            props.update(pp["props"]); managed.update(pp["managed"])
    gid = text(root, "groupId") or (text(parent[0], "groupId") if parent else g)
    ver = text(root, "version") or (text(parent[0], "version") if parent else v)
    props.update({"project.groupId": gid, "project.version": ver, "pom.version": ver, "version": ver})
    for pr in children(root, "properties"):
        for c in pr:
            props[strip(c.tag)] = (c.text or "").strip()

    def sub(s):
        for _ in range(5):
            s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s or "")
        return s
    for dm in children(root, "dependencyManagement"):
        for deps in children(dm, "dependencies"):
            for d in children(deps, "dependency"):
                managed[(sub(text(d, "groupId")), sub(text(d, "artifactId")))] = sub(text(d, "version", ""))
    deps = []
    for ds in children(root, "dependencies"):
        for d in children(ds, "dependency"):
            scope = text(d, "scope", "compile")
            if scope not in ("compile", "runtime") or text(d, "optional") == "true":
                continue
            dg, da = sub(text(d, "groupId")), sub(text(d, "artifactId"))
            dv = sub(text(d, "version", "")) or managed.get((dg, da), "")
            deps.append((dg, da, dv.strip("[]()").split(",")[0]))
    return {"packaging": sub(text(root, "packaging", "jar")), "deps": deps, "props": props, "managed": managed}


def main():
    roots, pins, drops = [], {}, set()
    for line in open(os.path.join(ROOT, "build/libraries.txt")):
        line = line.split("#")[0].strip()
        if not line:
            continue
        g, a, v = line.split(":")
        if v == "-":
            drops.add(f"{g}:{a}"); continue
        if v.endswith("!"):
            v = v[:-1]; pins[f"{g}:{a}"] = v
        if "*" not in line:
            roots.append((g, a, v))
    chosen, packaging, queue = {}, {}, list(roots)
    while queue:
        g, a, v = queue.pop(0)
        if not v or any(fnmatch.fnmatch(f"{g}:{a}", d) for d in drops):
            continue
        v = next((pv for pat, pv in pins.items() if fnmatch.fnmatch(f"{g}:{a}", pat)), v)
        if (g, a) in chosen and vkey(chosen[(g, a)]) >= vkey(v):
            continue
        pom = load_pom(g, a, v)
        if pom is None:
            vs = served(g, a)
            lower = [x for x in vs if vkey(x) <= vkey(v)]
            alt = max(lower, key=vkey) if lower else (min(vs, key=vkey) if vs else None)
            if not alt or alt == v or ((g, a) in chosen and vkey(chosen[(g, a)]) >= vkey(alt)):
                if not alt or alt == v:
                    print(f"not served: {g}:{a}:{v}", file=sys.stderr)
                continue
            v, pom = alt, load_pom(g, a, alt)
            if pom is None:
                continue
        chosen[(g, a)] = v
        packaging[(g, a)] = {"aar": "aar", "pom": "pom"}.get(pom["packaging"], "jar")
        queue.extend(pom["deps"])
    out = []
    for (g, a), v in sorted(chosen.items()):
        if packaging[(g, a)] == "pom":
            continue
        t = "" if packaging[(g, a)] == "jar" else f"<type>{packaging[(g, a)]}</type>"
        out.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}"
                   f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    pom = open(os.path.join(ROOT, "pom.xml")).read()
    pom = re.sub(r"(<!-- deps:begin -->\n).*?(\s*<!-- deps:end -->)", lambda m: m.group(1) + "\n".join(out) + m.group(2), pom, flags=re.S)
    open(os.path.join(ROOT, "pom.xml"), "w").write(pom)
    print(f"{len(out)} dependencies written")


if __name__ == "__main__":
    main()
