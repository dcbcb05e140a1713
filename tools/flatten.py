#!/usr/bin/env python3
"""Resolve the transitive closure of Android (AAR) Maven artifacts the way Gradle
would (highest version wins, [x] pins read as x), using only POMs that `mvn`
downloads into ~/.m2, and print a flat <dependency> list for pom.xml.
Usage: flatten.py SCOPE G:A:V ... [-- TESTSCOPE G:A:V ...]"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
SKIP_GROUPS = {'org.jetbrains.kotlin', 'junit', 'org.hamcrest'}   # the pom pins Kotlin itself
NS = '{http://maven.apache.org/POM/4.0.0}'
def pom_path(g, a, v): return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
def fetch(gavs):
    gavs = [x for x in gavs if '$' not in x[2] and not os.path.exists(pom_path(*x))]
    if not gavs: return
    d = tempfile.mkdtemp()
    deps = ''.join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>"
                   f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>" for g, a, v in gavs)
    open(f"{d}/pom.xml", 'w').write(f"<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>{deps}</dependencies></project>")
    subprocess.run(['mvn', '-B', '-q', '-f', f"{d}/pom.xml", 'dependency:resolve'], stdout=subprocess.DEVNULL)
def vkey(v): return [int(x) if x.isdigit() else -1 for x in re.split(r'[.-]', v)]
def clean(v):
    v = v.strip()
    if v.startswith('['):
        parts = v.strip('[]()').split(',')
        return parts[0].strip()
    return v
def read(g, a, v):
    root = ET.parse(pom_path(g, a, v)).getroot()
    t = lambda e, n: (e.find(NS + n).text if e.find(NS + n) is not None else None)
    packaging = t(root, 'packaging') or 'jar'
    props = {'project.version': v}
    pe = root.find(NS + 'properties')
    for e in (pe if pe is not None else []): props[e.tag.replace(NS, '')] = e.text or ''
    sub = lambda x: re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), x)
    deps = []
    dl = root.find(NS + 'dependencies')
    for d in (dl if dl is not None else []):
        if (t(d, 'scope') or 'compile') not in ('compile', 'runtime'): continue
        if (t(d, 'optional') or 'false') == 'true': continue
        if t(d, 'version') is None: continue
        deps.append((t(d, 'groupId'), t(d, 'artifactId'), clean(sub(t(d, 'version')))))
    cons = []
    dm = root.find(NS + 'dependencyManagement')
    if dm is not None and dm.find(NS + 'dependencies') is not None:
        for d in dm.find(NS + 'dependencies'):
            if t(d, 'version') and t(d, 'scope') != 'import':
                cons.append((t(d, 'groupId'), t(d, 'artifactId'), clean(sub(t(d, 'version')))))
    return packaging, deps, cons
def closure(roots):
    best = {}; cons = {}; missing = set()
    queue = list(roots)
    while True:
      while queue:
        fetch(queue)
        nxt = []
        for g, a, v in queue:
            if g in SKIP_GROUPS: continue
            if (g, a) in best and vkey(best[(g, a)][0]) >= vkey(v): continue
            if not os.path.exists(pom_path(g, a, v)):
                if (g, a, v) not in missing: print(f"MISSING POM {g}:{a}:{v}", file=sys.stderr)
                missing.add((g, a, v)); continue
            pk, deps, cs = read(g, a, v)
            best[(g, a)] = (v, pk)
            nxt += deps
            for cg, ca, cv in cs:
                if not ca.endswith('-android'): cs.append((cg, ca + '-android', cv))  # KMP root -> Android variant
                if (cg, ca) not in cons or vkey(cv) > vkey(cons[(cg, ca)]): cons[(cg, ca)] = cv
        queue = nxt
      # Gradle-style constraints (published as <dependencyManagement>): align modules present in the graph
      queue = [(g, a, cons[(g, a)]) for (g, a) in best if (g, a) in cons and vkey(cons[(g, a)]) > vkey(best[(g, a)][0]) and (g, a, cons[(g, a)]) not in missing]
      if not queue: return best
args = sys.argv[1:]
main, test = (args[:args.index('--')], args[args.index('--') + 1:]) if '--' in args else (args, [])
parse = lambda xs: [tuple(x.split(':')) for x in xs]
bm = closure(parse(main))
bt = closure(parse(main) + parse(test)) if test else {}
def emit(ga, v, pk, scope):
    typ = '<type>aar</type>' if pk == 'aar' else ''
    sc = '<scope>test</scope>' if scope == 'test' else ''
    print(f"    <dependency><groupId>{ga[0]}</groupId><artifactId>{ga[1]}</artifactId><version>{v}</version>{typ}{sc}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
all_ = dict(bm); all_.update(bt)
for ga in sorted(all_):
    v, pk = all_[ga]
    if pk == 'pom': continue
    emit(ga, v, pk, 'compile' if ga in bm else 'test')
