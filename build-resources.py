#!/usr/bin/env python3
"""Compiles res/, assets/ and AndroidManifest.xml with Debian's aapt into target/seven.ap_.

R.java is the source of the ids: the resources that res/ holds get a generated values/public.xml
with the ids R.java gives them (and <item type="id"> for the ids that only layouts define).
"""
import os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.abspath(__file__))
R_JAVA = os.path.join(ROOT, "src/main/java/com/fentalix/seven/R.java")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
OUT = os.path.join(ROOT, "target")

r_ids = {}
kind = None
for line in open(R_JAVA, encoding="utf-8"):
    m = re.search(r"static final class (\w+)", line)
    if m:
        kind = m.group(1)
    m = re.search(r"static final int (\w+) = (\d+);", line)
    if m and kind != "styleable":
        r_ids[(kind, m.group(1))] = int(m.group(2))

held = set()
layout_ids = set()
res = os.path.join(ROOT, "res")
for folder in sorted(os.listdir(res)):
    kind = folder.split("-")[0]
    for name in sorted(os.listdir(os.path.join(res, folder))):
        path = os.path.join(res, folder, name)
        text = open(path, encoding="utf-8", errors="ignore").read() if name.endswith(".xml") else ""
        layout_ids.update(re.findall(r'"@\+id/(\w+)"', text))
        if kind != "values":
            held.add((kind, name.split(".")[0]))
            continue
        for tag, attrs in re.findall(r"<(\w+)((?:\s+\w+=\"[^\"]*\")*)\s*/?>", text):
            a = dict(re.findall(r'(\w+)="([^"]*)"', attrs))
            if "name" in a and tag != "resources":
                held.add((a.get("type", tag.replace("string-array", "array")), a["name"]))

gen = os.path.join(OUT, "res")
shutil.rmtree(gen, ignore_errors=True)
shutil.copytree(res, gen)
entries = held | {("id", i) for i in layout_ids}
missing = sorted(e for e in entries if e not in r_ids)
if missing:
    sys.exit("resources that R.java lacks: %s" % missing)
with open(os.path.join(gen, "values", "public.xml"), "w", encoding="utf-8") as f:
    f.write("<resources>\n")
    for name in sorted(layout_ids - {n for k, n in held if k == "id"}):
        f.write('    <item type="id" name="%s"/>\n' % name)
    for kind, name in sorted(entries):
        f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, r_ids[(kind, name)]))
    f.write("</resources>\n")

subprocess.check_call(["aapt", "package", "-f", "-M", os.path.join(ROOT, "AndroidManifest.xml"),
                       "-S", gen, "-A", os.path.join(ROOT, "assets"), "-I", FRAMEWORK,
                       "-F", os.path.join(OUT, "seven.ap_")])
