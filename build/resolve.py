#!/usr/bin/env python3
"""Resolves build/deps.txt into a flat dependency list and writes it into pom.xml's marked block.

Gradle-published POMs (strict ranges, AARs named without a type) can't be resolved by Maven as
they are, so: fetch POMs with Maven itself (a throw-away pom of type-pom dependencies, one batch
per level), pick the highest version of each artifact as Gradle does, and write every artifact
with its real type, its scope and an exclusion of *:* so that Maven resolves nothing further.
Run it by hand after changing deps.txt: python3 build/resolve.py
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REPO = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
SKIP = {'org.jetbrains.kotlin:kotlin-stdlib', 'org.jetbrains.kotlin:kotlin-stdlib-common',
        'org.jetbrains.kotlin:kotlin-stdlib-jdk7', 'org.jetbrains.kotlin:kotlin-stdlib-jdk8',
        'junit:junit', 'org.hamcrest:hamcrest-core', 'org.hamcrest:hamcrest-library'}


def pom_path(g, a, v, ext='pom'):
    return os.path.join(REPO, *g.split('.'), a, v, f'{a}-{v}.{ext}')


def fetch(coords):
    """Downloads the POMs of coords (g, a, v) with Maven."""
    todo = [c for c in coords if not os.path.exists(pom_path(*c))]
    if not todo:
        return
    deps = ''.join(
        f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
        f'<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
        f'</exclusion></exclusions></dependency>' for g, a, v in todo)
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, 'pom.xml'), 'w') as f:
            f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                    '<groupId>x</groupId><artifactId>x</artifactId><version>1</version>'
                    f'<dependencies>{deps}</dependencies></project>')
        subprocess.run(['mvn', '-q', '-B', '-f', os.path.join(d, 'pom.xml'), 'dependency:resolve',
                        '-DexcludeTransitive=true'], check=False)


def text(e, tag):
    x = e.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None


class Pom:
    cache = {}

    @classmethod
    def load(cls, g, a, v):
        key = (g, a, v)
        if key not in cls.cache:
            p = pom_path(g, a, v)
            if not os.path.exists(p):
                fetch([key])
            cls.cache[key] = Pom(g, a, v, ET.parse(p).getroot()) if os.path.exists(p) else None
        return cls.cache[key]

    def __init__(self, g, a, v, root):
        self.g, self.a, self.v, self.root = g, a, v, root
        self.packaging = text(root, 'packaging') or 'jar'
        par = root.find(NS + 'parent')
        self.parent = None
        if par is not None:
            self.parent = Pom.load(text(par, 'groupId'), text(par, 'artifactId'), text(par, 'version'))
        self.props = dict(self.parent.props) if self.parent else {}
        pe = root.find(NS + 'properties')
        if pe is not None:
            for c in pe:
                self.props[c.tag.replace(NS, '')] = (c.text or '').strip()
        self.props.update({'project.version': v, 'pom.version': v, 'version': v,
                           'project.groupId': g, 'project.artifactId': a})
        if self.parent:
            self.props['project.parent.version'] = self.parent.v
        self.managed = dict(self.parent.managed) if self.parent else {}
        dm = root.find(NS + 'dependencyManagement')
        if dm is not None:
            for d in dm.iter(NS + 'dependency'):
                dg, da, dv = (self.interp(text(d, t)) for t in ('groupId', 'artifactId', 'version'))
                if text(d, 'scope') == 'import' and dv:
                    bom = Pom.load(dg, da, clean(dv))
                    if bom:
                        for k, val in bom.managed.items():
                            self.managed.setdefault(k, val)
                elif dv:
                    self.managed[(dg, da)] = dv

    def interp(self, s):
        if s is None:
            return None
        return re.sub(r'\$\{([^}]+)\}', lambda m: self.props.get(m.group(1), m.group(0)), s)

    def deps(self):
        out = []
        de = self.root.find(NS + 'dependencies')
        if de is None:
            return out
        for d in de.findall(NS + 'dependency'):
            g, a = self.interp(text(d, 'groupId')), self.interp(text(d, 'artifactId'))
            scope = text(d, 'scope') or 'compile'
            if scope in ('test', 'provided', 'system') or text(d, 'optional') == 'true':
                continue
            v = self.interp(text(d, 'version')) or self.managed.get((g, a))
            if v is None:
                print('no version for', g, a, 'in', self.g, self.a, file=sys.stderr)
                continue
            out.append((g, a, clean(self.interp(v))))
        return out


def clean(v):
    m = re.match(r'^[\[(]([^,\])]*)', v)
    if m:
        return m.group(1) or v.split(',')[1].rstrip('])')
    return v


def vkey(v):
    return [(0, int(p)) if p.isdigit() else (-1, p) for p in re.split(r'[.\-]', v)]


def main():
    roots = []
    for line in open(os.path.join(ROOT, 'build', 'deps.txt')):
        line = line.split('#')[0].strip()
        if line:
            parts = line.split(':')
            roots.append((parts[0], parts[1], parts[2], parts[3] if len(parts) > 3 else 'compile'))
    chosen = {}  # (g, a) -> [version, scope]
    level = [(g, a, v, s) for g, a, v, s in roots]
    while level:
        fetch([(g, a, v) for g, a, v, s in level])
        nxt = []
        for g, a, v, s in level:
            if f'{g}:{a}' in SKIP:
                continue
            cur = chosen.get((g, a))
            if cur and vkey(cur[0]) >= vkey(v) and (cur[1] == 'compile' or s == 'test'):
                continue
            if cur and vkey(cur[0]) > vkey(v):
                v = cur[0]
            chosen[(g, a)] = [v, 'compile' if s == 'compile' or (cur and cur[1] == 'compile') else s]
            pom = Pom.load(g, a, v)
            if pom is None:
                print('missing pom', g, a, v, file=sys.stderr)
                continue
            nxt += [(dg, da, dv, chosen[(g, a)][1]) for dg, da, dv in pom.deps()]
        level = nxt
    lines, graph = [], []
    for (g, a), (v, s) in sorted(chosen.items()):
        pom = Pom.load(g, a, v)
        if pom is None:
            print('left out (no POM served):', g, a, v)
            continue
        typ = 'aar' if pom and pom.packaging == 'aar' else 'jar'
        if pom and pom.packaging == 'pom' and not os.path.exists(pom_path(g, a, v, 'jar')):
            continue
        graph.append(f'{g}:{a}:{v}:{typ} ' + ' '.join(sorted({f'{dg}:{da}' for dg, da, _ in pom.deps()})))
        lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                     f'<type>{typ}</type><scope>{s}</scope><exclusions><exclusion><groupId>*</groupId>'
                     f'<artifactId>*</artifactId></exclusion></exclusions></dependency>')
    pom_file = os.path.join(ROOT, 'pom.xml')
    src = open(pom_file).read()
    start, end = '<!-- resolved:start -->', '<!-- resolved:end -->'
    src = src[:src.index(start) + len(start)] + '\n' + '\n'.join(lines) + '\n    ' + src[src.index(end):]
    open(pom_file, 'w').write(src)
    with open(os.path.join(ROOT, 'build', 'libs.txt'), 'w') as f:
        f.write('# Written by build/resolve.py: each artifact and the artifacts it depends on.\n')
        f.write('\n'.join(graph) + '\n')
    print(len(lines), 'artifacts')


if __name__ == '__main__':
    main()
