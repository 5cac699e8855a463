#!/usr/bin/env python3
"""Compute a flat, highest-version-wins closure of Android/KMP Maven artifacts
(like Gradle would), fetching POMs with Maven itself. Prints <dependency> lines."""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
def vkey(v):
    parts = re.split(r'[.\-]', v)
    return [(0, int(x)) if x.isdigit() else (-1, x) for x in parts]
def pom_path(g, a, v): return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
def fetch(gavs):
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs: return
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>' for g, a, v in gavs)
    os.makedirs('target/flat-fetch', exist_ok=True)
    open('target/flat-fetch/pom.xml', 'w').write(f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>f</artifactId><version>1</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
    r = subprocess.run(['mvn', '-B', '-q', '-fae', '-U', '-f', 'target/flat-fetch/pom.xml', 'dependency:resolve'], capture_output=True, text=True)
    if r.returncode and len(gavs) > 1:  # one unresolvable POM fails the batch: fetch the rest one by one
        for x in gavs: fetch([x])
    elif r.returncode: print('<!-- FETCH FAIL', ':'.join(gavs[0]), '-->', file=sys.stderr)
def parse(g, a, v):
    t = ET.parse(pom_path(g, a, v)).getroot()
    pk = t.findtext(NS + 'packaging') or 'jar'
    props = {'project.version': v, 'version': v, 'pom.version': v}
    pe = t.find(NS + 'properties')
    if pe is not None:
        for c in pe: props[c.tag.replace(NS, '')] = c.text
    out = []
    ds = t.find(NS + 'dependencies')
    for d in (ds if ds is not None else []):
        f = lambda n: (d.findtext(NS + n) or '').strip()
        if f('scope') in ('test', 'provided', 'system') or f('optional') == 'true': continue
        ver = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), f('version'))
        ver = ver.strip('[]()').split(',')[0]
        out.append((f('groupId'), f('artifactId'), ver, f('type') or 'jar'))
    return pk, out
roots = [l.split() for l in open(sys.argv[1]) if l.strip() and not l.startswith('#')]
best = {}      # (g,a) -> version
pinned = {}    # (g,a) -> version forced
for r in roots:
    g, a, v = r[0].split(':')
    pinned[(g, a)] = v if len(r) > 1 and r[1] == 'pin' else None
    best[(g, a)] = v
exclude_out = set(tuple(x.split(':')) for x in (sys.argv[3].split(',') if len(sys.argv) > 3 else []))
skip = set(tuple(x.split(':')) for x in (sys.argv[2].split(',') if len(sys.argv) > 2 else []))
for it in range(40):
    fetch([(g, a, v) for (g, a), v in best.items()])
    changed = False
    info = {}
    for (g, a), v in list(best.items()):
        if not os.path.exists(pom_path(g, a, v)):
            print(f'<!-- missing pom {g}:{a}:{v} -->', file=sys.stderr); continue
        pk, deps = parse(g, a, v)
        info[(g, a)] = pk
        for dg, da, dv, dt in deps:
            if (dg, da) in skip or (dg,'*') in skip or not dv or '$' in dv: continue
            cur = best.get((dg, da))
            if pinned.get((dg, da)): continue
            if cur is None or vkey(dv) > vkey(cur):
                best[(dg, da)] = dv; changed = True
    if not changed: break
# which root KMP POMs only redirect to -android / -jvm artifacts -> drop them
for (g, a), v in sorted(best.items()):
    if not os.path.exists(pom_path(g, a, v)): continue
    pk, deps = parse(g, a, v)
    redirect = any(dg == g and da in (a + '-android', a + '-jvm', a + '-desktop') for dg, da, _, _ in deps)
    if redirect or pk == 'pom': continue
    if (g, a + '-android') in best or (g, a + '-jvm') in best or a == 'kotlin-stdlib-common': continue
    if (g, a) in exclude_out: continue
    typ = '' if pk in ('jar', 'bundle') else f'<type>{pk}</type>'
    print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
