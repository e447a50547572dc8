#!/usr/bin/env python3
"""Resolve the transitive closure of AndroidX/Material artifacts the way Gradle would
(highest requested version wins), reading POMs from ~/.m2 or Maven Central.
Prints one line per artifact: group:artifact:version:packaging  (packaging aar|jar|pom)
Only groups matching ANDROID_GROUPS are followed; others are printed as leaf jars.

  python3 build-tools/aar_closure.py build-tools/aar-roots.txt          # the closure, one per line
  python3 build-tools/aar_closure.py build-tools/aar-roots.txt --pom    # <dependency> lines for pom.xml
A maintainer helper (not run by the build): re-run it after changing a version in aar-roots.txt."""
import os, re, sys, urllib.request, xml.etree.ElementTree as ET

REPO = os.path.expanduser('~/.m2/repository')
CENTRAL = 'https://repo.maven.apache.org/maven2'
# groups whose POMs are read: AndroidX, Material and the other AAR publishers the app uses (their
# jar artifacts are leaves that Maven resolves as usual)
ANDROID_GROUPS = ('androidx.', 'com.google.android.material', 'com.google.android.', 'com.google.firebase',
                  'com.android.billingclient', 'com.github.bumptech', 'com.airbnb.android', 'com.blankj',
                  'org.greenrobot', 'io.reactivex.rxjava2', 'io.github.', 'com.facebook.android', 'com.appsflyer',
                  'com.android.installreferrer')
NS = '{http://maven.apache.org/POM/4.0.0}'

def vkey(v):
    parts = re.split(r'[.-]', v)
    out = []
    for p in parts:
        out.append((0, int(p), '') if p.isdigit() else (-1, 0, p))
    return out

def pom_path(g, a, v):
    return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"

def load_pom(g, a, v):
    p = os.path.join(REPO, pom_path(g, a, v))
    if not os.path.exists(p):
        os.makedirs(os.path.dirname(p), exist_ok=True)
        try:
            with urllib.request.urlopen(f"{CENTRAL}/{pom_path(g, a, v)}", timeout=60) as r:
                data = r.read()
        except Exception as e:
            sys.stderr.write(f"MISSING {g}:{a}:{v} ({e})\n")
            return None
        with open(p, 'wb') as f:
            f.write(data)
    return ET.parse(p).getroot()

def text(el, tag):
    x = el.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None

def deps_of(g, a, v):
    root = load_pom(g, a, v)
    if root is None:
        return 'MISSING', []
    packaging = text(root, 'packaging') or 'jar'
    out = []
    deps = root.find(NS + 'dependencies')
    for d in (deps if deps is not None else []):
        scope = text(d, 'scope') or 'compile'
        if scope not in ('compile', 'runtime') or text(d, 'optional') == 'true':
            continue
        dv = text(d, 'version')
        if dv is None:
            continue
        dv = dv.strip('[]()').split(',')[0]
        out.append((text(d, 'groupId'), text(d, 'artifactId'), dv, scope))
    return packaging, out

def main(roots):
    best = {}           # (g,a) -> version
    pack = {}
    scopes = {}
    queue = [(r.split(':')[0], r.split(':')[1], r.split(':')[2], 'compile') for r in roots]
    while queue:
        g, a, v, sc = queue.pop(0)
        key = (g, a)
        if key in best and vkey(best[key]) >= vkey(v):
            if sc == 'compile': scopes[key] = 'compile'
            continue
        best[key] = v
        scopes[key] = 'compile' if sc == 'compile' or scopes.get(key) == 'compile' else 'runtime'
        if not g.startswith(ANDROID_GROUPS):
            pack[key] = 'jar'
            continue
        packaging, ds = deps_of(g, a, v)
        pack[key] = packaging
        if packaging != 'aar' and not g.startswith(('androidx.', 'com.google.android.material')):
            continue
        for dg, da, dv, dsc in ds:
            queue.append((dg, da, dv, dsc))
    for (g, a), v in sorted(best.items()):
        print(f"{g}:{a}:{v}:{pack[(g, a)]}:{scopes[(g,a)]}")


def emit_pom(roots_file):
    """Print <dependency> lines: AARs topologically sorted (dependents first), then jars."""
    import io, contextlib
    buf = io.StringIO()
    with contextlib.redirect_stdout(buf):
        main([l.strip() for l in open(roots_file) if l.strip() and not l.startswith('#')])
    rows = [l.split(':') for l in buf.getvalue().split()]
    best = {(g, a): (v, p, s) for g, a, v, p, s in rows}
    edges = {}
    for (g, a), (v, p, s) in best.items():
        if p == 'aar' or g.startswith(('androidx.', 'com.google.android.material')) and p != 'MISSING':
            _, ds = deps_of(g, a, v)
            edges[(g, a)] = [(dg, da) for dg, da, _, _ in ds if (dg, da) in best]
        else:
            edges[(g, a)] = []
    order, seen = [], set()
    def visit(n):
        if n in seen: return
        seen.add(n)
        for d in sorted(edges[n]): visit(d)
        order.append(n)
    for n in sorted(best): visit(n)
    order.reverse()
    excl = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
    for g, a in order:
        v, p, s = best[(g, a)]
        if p == 'aar':
            print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>aar</type>{excl}</dependency>')
    for g, a in order:
        v, p, s = best[(g, a)]
        if p != 'aar' and g.startswith(ANDROID_GROUPS):
            print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>')
    for g, a in order:
        v, p, s = best[(g, a)]
        if not g.startswith(ANDROID_GROUPS):
            print(f'    <!-- also needed (jar): {g}:{a}:{v} -->')


if __name__ == "__main__" and len(sys.argv) > 2 and sys.argv[2] == "--pom":
    emit_pom(sys.argv[1]); sys.exit(0)
if __name__ == "__main__":
    main([l.strip() for l in open(sys.argv[1]) if l.strip() and not l.startswith('#')])
