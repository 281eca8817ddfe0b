#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Copies the sources that build/sources/*.txt take in (and all of stubs/) into target/build-src/java,
   and Room's databases into target/build-src/kapt for kapt (run with the argument kapt, in initialize).
2. Unzips the AARs' classes into target/classes.
3. Copies each AAR's res through a sanitising step that aapt 1 (API 29 framework) can read, runs aapt
   once over the app's res and theirs, and writes com.norrazo.R plus one R class per library package
   (and com.norrazo.swannshield.lib.R) with the ids aapt gave.
4. Writes the test config that Robolectric reads.
"""
import glob, hashlib, io, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
SRC = os.path.join(ROOT, 'src', 'main', 'java')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')


# ---------------------------------------------------------------- sources
def read_rules():
    """build/sources/<part>.txt: '+ glob' takes files in, '- glob  reason' leaves them out."""
    inc, exc = [], []
    for f in sorted(glob.glob(os.path.join(ROOT, 'build', 'sources', '*.txt'))):
        for line in open(f):
            line = line.strip()
            if line.startswith('+ '):
                inc.append(line[2:].split()[0])
            elif line.startswith('- '):
                exc.append(line[2:].split()[0])
    return inc, exc


def glob_re(pat):
    """A path glob: ** crosses folders, * and ? stay within one, [...] is a class."""
    out, i = '', 0
    while i < len(pat):
        if pat.startswith('**', i):
            out, i = out + '.*', i + 2
        elif pat[i] == '*':
            out, i = out + '[^/]*', i + 1
        elif pat[i] == '?':
            out, i = out + '[^/]', i + 1
        elif pat[i] == '[':
            j = pat.index(']', i + 1)
            out, i = out + '[' + pat[i + 1:j].replace('!', '^', 1) + ']', j + 1
        else:
            out, i = out + re.escape(pat[i]), i + 1
    return re.compile(out + '$')


_globs = {}


def match(path, pats):
    return any((_globs.get(p) or _globs.setdefault(p, glob_re(p))).match(path) for p in pats)


def sync(files, dest):
    """Copies files ({relative path: source path}) into dest, removing what is no longer there."""
    os.makedirs(dest, exist_ok=True)
    for rel, src in files.items():
        out = os.path.join(dest, rel)
        if not os.path.exists(out) or open(out, 'rb').read() != open(src, 'rb').read():
            os.makedirs(os.path.dirname(out), exist_ok=True)
            shutil.copyfile(src, out)
    for dirpath, _, names in os.walk(dest):
        for n in names:
            rel = os.path.relpath(os.path.join(dirpath, n), dest)
            if rel not in files:
                os.remove(os.path.join(dirpath, n))


def select_sources(kapt_only=False):
    inc, exc = read_rules()
    files = {}
    for dirpath, _, names in os.walk(SRC):
        for n in names:
            rel = os.path.relpath(os.path.join(dirpath, n), SRC)
            if match(rel, inc) and not match(rel, exc):
                files[rel] = os.path.join(dirpath, n)
    stubs = os.path.join(ROOT, 'stubs')
    for dirpath, _, names in os.walk(stubs):
        for n in names:
            if n.endswith(('.kt', '.java')):
                path = os.path.join(dirpath, n)
                # stubs/<name>/<package path>/File.kt
                rel = os.path.relpath(path, stubs).split(os.sep, 1)[1]
                files[rel] = path
    kapt = {r: p for r, p in files.items() if r.startswith('com/norrazo/databases/')}
    if kapt_only:
        sync(kapt, os.path.join(T, 'build-src', 'kapt'))
        return
    sync(files, os.path.join(T, 'build-src', 'java'))
    print(f'prepare: {len(files)} source files')


def hold_sources(hold):
    """kapt reads every Java file of the compile source root (target/build-src/java) and fails on any
    that needs a Kotlin class outside Room's databases: the folder is set aside while kapt runs."""
    java, held = os.path.join(T, 'build-src', 'java'), os.path.join(T, 'build-src', 'java.held')
    src, dst = (java, held) if hold else (held, java)
    if os.path.isdir(src):
        shutil.rmtree(dst, ignore_errors=True)
        os.rename(src, dst)


# ---------------------------------------------------------------- AAR classes
def aars(scope):
    d = os.path.join(T, 'aars', scope)
    return sorted(glob.glob(os.path.join(d, '*.aar'))) if os.path.isdir(d) else []


def extract_classes():
    main = aars('main')
    names = {os.path.basename(a) for a in main}
    test = [a for a in aars('all') if os.path.basename(a) not in names]
    # Test-scope AARs go to target/classes too: the Kotlin test compile does not see target/test-classes.
    for group, out in ((main + test, os.path.join(T, 'classes')),):
        stamp = os.path.join(out, '.aars')
        key = '\n'.join(os.path.basename(a) for a in group)
        if os.path.exists(stamp) and open(stamp).read() == key:
            continue
        services = {}
        for a in group:
            with zipfile.ZipFile(a) as z:
                jars = [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
                for j in jars:
                    with zipfile.ZipFile(io.BytesIO(z.read(j))) as cj:
                        for e in cj.infolist():
                            n = e.filename
                            if e.is_dir() or re.match(r'META-INF/.*\.(SF|RSA|DSA|EC)$', n) or n == 'META-INF/MANIFEST.MF':
                                continue
                            data = cj.read(e)
                            if n.startswith('META-INF/services/'):
                                services.setdefault(n, []).append(data)
                                continue
                            if n.endswith('.kotlin_module'):
                                n = n[:-len('.kotlin_module')] + '_' + hashlib.md5(a.encode()).hexdigest()[:8] + '.kotlin_module'
                            p = os.path.join(out, n)
                            os.makedirs(os.path.dirname(p), exist_ok=True)
                            with open(p, 'wb') as f:
                                f.write(data)
        for n, parts in services.items():
            p = os.path.join(out, n)
            os.makedirs(os.path.dirname(p), exist_ok=True)
            with open(p, 'wb') as f:
                f.write(b'\n'.join(x.rstrip(b'\n') for x in parts) + b'\n')
        with open(stamp, 'w') as f:
            f.write(key)
    print(f'prepare: classes of {len(main)} + {len(test)} AARs')


# ---------------------------------------------------------------- resources
def framework_symbols():
    cache = os.path.join(T, 'framework-symbols.txt')
    if not os.path.exists(cache):
        out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
        syms = sorted(set(re.findall(r'spec resource 0x01\w+ android:(\w+/[\w.]+)', out)))
        with open(cache, 'w') as f:
            f.write('\n'.join(syms))
    return set(open(cache).read().split())


ANDROID_REF = re.compile(r'@\*?android:(\w+)/([\w.]+)')


def sanitise_values(text, fw):
    attrs = {s.split('/')[1] for s in fw if s.startswith('attr/')}
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'<font\s+name="([^"]+)"\s*>([^<]*)</font>', r'<item type="font" name="\1">\2</item>', text)
    text = re.sub(r'<macro\s+name="[^"]+"\s*>[^<]*</macro>', '', text)
    # style items and attr declarations naming framework attributes newer than API 29
    def item(m):
        return '' if m.group(1) not in attrs else m.group(0)
    text = re.sub(r'<item\s+name="android:([\w]+)"\s*>[^<]*</item>', item, text)
    text = re.sub(r'<item\s+name="android:([\w]+)"\s*/>', item, text)
    def attrdecl(m):
        if m.group(1) not in attrs:
            return ''
        return f'<attr name="android:{m.group(1)}"/>'
    text = re.sub(r'<attr\s+[^>]*?name="android:(\w+)"[^>]*/>', attrdecl, text)
    text = re.sub(r'<attr\s+[^>]*?name="android:(\w+)"[^>/]*>.*?</attr>', attrdecl, text, flags=re.S)
    # remove items whose value refers to an unknown framework resource
    def value(m):
        for t, n in ANDROID_REF.findall(m.group(0)):
            if f'{t}/{n}' not in fw:
                return ''
        return m.group(0)
    text = re.sub(r'<item\b[^>]*>[^<]*</item>', value, text)
    text = re.sub(r'<(color|dimen|string|integer|bool|drawable)\b[^>]*>[^<]*</\1>', value, text)
    return text


def sanitise_xml(text, fw):
    attrs = {s.split('/')[1] for s in fw if s.startswith('attr/')}
    text = text.replace('"@id/', '"@+id/')
    text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in attrs else '', text)
    for t, n in ANDROID_REF.findall(text):
        if f'{t}/{n}' not in fw:
            return None
    return text


def inline_macros(text, macros):
    for _ in range(5):
        if '@macro/' not in text:
            break
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    return text


def sanitise_res(aar, dest, fw):
    with zipfile.ZipFile(aar) as z:
        macros = {}
        for n in z.namelist():
            if n.startswith('res/values') and n.endswith('.xml'):
                macros.update(re.findall(r'<macro\s+name="([^"]+)"\s*>([^<]*)</macro>', z.read(n).decode('utf-8')))
        for n in z.namelist():
            if not n.startswith('res/') or n.endswith('/'):
                continue
            parts = n.split('/')
            if len(parts) != 3:
                continue
            folder = parts[1]
            m = re.search(r'-v(\d+)', folder)
            if m and int(m.group(1)) >= 30:
                continue
            data = z.read(n)
            if n.endswith('.xml'):
                text = inline_macros(data.decode('utf-8'), macros)
                text = sanitise_values(text, fw) if folder.startswith('values') else sanitise_xml(text, fw)
                if text is None:
                    continue
                data = text.encode('utf-8')
            p = os.path.join(dest, 'res', folder, parts[2])
            os.makedirs(os.path.dirname(p), exist_ok=True)
            with open(p, 'wb') as f:
                f.write(data)
        pkg, symbols = None, None
        if 'AndroidManifest.xml' in z.namelist():
            m = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode('utf-8', 'replace'))
            pkg = m.group(1) if m else None
        if 'R.txt' in z.namelist():
            symbols = z.read('R.txt').decode('utf-8')
    return pkg, symbols


def tree_hash(paths):
    h = hashlib.md5()
    for base in paths:
        if os.path.isfile(base):
            h.update(base.encode())
            h.update(str(os.path.getmtime(base)).encode())
        for dirpath, dirs, names in sorted(os.walk(base)):
            dirs.sort()
            for n in sorted(names):
                p = os.path.join(dirpath, n)
                h.update(p.encode())
                h.update(str(os.path.getmtime(p)).encode())
                h.update(str(os.path.getsize(p)).encode())
    return h.hexdigest()


def resources():
    fw = framework_symbols()
    libs = []  # (res dir, package, R.txt text)
    all_aars = {os.path.basename(a): a for a in aars('all')}
    all_aars.update({os.path.basename(a): a for a in aars('main')})
    for name in sorted(all_aars):
        dest = os.path.join(T, 'aar-res', name[:-4])
        info = os.path.join(dest, 'info')
        if not os.path.exists(info):
            shutil.rmtree(dest, ignore_errors=True)
            os.makedirs(dest)
            pkg, symbols = sanitise_res(all_aars[name], dest, fw)
            with open(os.path.join(dest, 'R.txt'), 'w') as f:
                f.write(symbols or '')
            with open(info, 'w') as f:
                f.write(pkg or '')
        pkg = open(info).read()
        libs.append((os.path.join(dest, 'res'), pkg, open(os.path.join(dest, 'R.txt')).read()))
    app_res = os.path.join(ROOT, 'src', 'main', 'res')
    gen = os.path.join(T, 'generated-sources', 'aapt')
    rdir = os.path.join(T, 'generated-sources', 'r')
    ap = os.path.join(T, 'resources.ap_')
    key = tree_hash([app_res, MANIFEST]) + str(len(libs))
    stamp = os.path.join(T, 'aapt.stamp')
    if os.path.exists(stamp) and open(stamp).read() == key and os.path.exists(ap):
        print('prepare: resources up to date')
        return
    shutil.rmtree(gen, ignore_errors=True)
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(rdir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', MANIFEST,
           '-I', FRAMEWORK, '-J', gen, '-F', ap, '--output-text-symbols', gen]
    if os.path.isdir(app_res):
        cmd += ['-S', app_res]
    for res, _, _ in libs:
        if os.path.isdir(res):
            cmd += ['-S', res]
    r = subprocess.run(cmd, capture_output=True, text=True)
    errors = [l for l in r.stderr.splitlines() if 'rror' in l]
    if r.returncode != 0:
        sys.stderr.write(r.stderr[-20000:])
        sys.exit('prepare: aapt failed')
    if errors:
        print('\n'.join(errors[:20]))
    # the app's R, as aapt wrote it
    for p in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
        out = os.path.join(rdir, os.path.relpath(p, gen))
        os.makedirs(os.path.dirname(out), exist_ok=True)
        shutil.copyfile(p, out)
    full = {}
    for line in open(os.path.join(gen, 'R.txt')):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            full[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    written = {'com.norrazo'}
    # R classes of packages that the sources name and no served AAR declares: the umbrella ExoPlayer
    # module isn't served; its R holds exoplayer-ui's symbols.
    extra = {'com.google.android.exoplayer2': 'com.google.android.exoplayer.exoplayer-ui'}
    for pkg, lib in extra.items():
        for res, _, symbols in libs:
            if os.path.basename(os.path.dirname(res)).startswith(lib):
                write_r(rdir, pkg, symbols.splitlines(), full)
                written.add(pkg)
    # A library's R holds its own symbols and those of the libraries it depends on, as Gradle's do.
    by_file, deps = {}, {}
    for res, pkg, symbols in libs:
        by_file[os.path.basename(os.path.dirname(res))] = (pkg, symbols)
    names = {}
    for line in open(os.path.join(ROOT, 'build', 'libs.txt')):
        if line.startswith('#') or not line.strip():
            continue
        coord, *ds = line.split()
        g, a, v, _ = coord.split(':')
        names[f'{g}:{a}'] = f'{g}.{a}-{v}'
        deps[f'{g}.{a}-{v}'] = ds
    def closure(lib, seen):
        for d in deps.get(lib, []):
            f = names.get(d)
            if f and f not in seen:
                seen.add(f)
                closure(f, seen)
        return seen
    for lib, (pkg, symbols) in sorted(by_file.items()):
        if pkg and pkg not in written and symbols:
            lines = set(symbols.splitlines())
            for d in closure(lib, set()):
                if d in by_file:
                    lines.update(by_file[d][1].splitlines())
            write_r(rdir, pkg, sorted(lines), full)
            written.add(pkg)
    # R classes whose symbols a first-commit R piece names
    for pkg, path in (('com.norrazo.swannshield.lib', 'com/norrazo/swannshield/lib/R.java'),):
        src = open(os.path.join(SRC, path)).read()
        lines = []
        for cls, body in re.findall(r'class (\w+) \{(.*?)\n\s*\}', src, re.S):
            for name in re.findall(r'int (\w+) =', body):
                lines.append(f'int {cls} {name} 0')
        write_r(rdir, pkg, lines, full)
    with open(stamp, 'w') as f:
        f.write(key)
    print(f'prepare: aapt done, {len(written)} R classes')


def write_r(rdir, pkg, lines, full):
    by_type, seen = {}, set()
    for line in lines:
        parts = line.split(' ', 3)
        if len(parts) < 4 or (parts[1], parts[2]) in seen:
            continue
        kind, typ, name = parts[0], parts[1], parts[2]
        seen.add((typ, name))
        have = full.get((typ, name))
        if have is None:
            value = '0' if kind == 'int' else '{}'
            kind_out = kind
        else:
            kind_out, value = have
        decl = f'public static final int {name} = {value};' if kind_out == 'int' else \
            f'public static final int[] {name} = {value};'
        by_type.setdefault(typ, []).append(decl)
    body = ''.join(f'  public static final class {t} {{\n' + ''.join(f'    {d}\n' for d in ds) + '  }\n'
                   for t, ds in sorted(by_type.items()))
    out = os.path.join(rdir, *pkg.split('.'), 'R.java')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, 'w') as f:
        f.write(f'package {pkg};\n\npublic final class R {{\n{body}}}\n')


def jdk_shims():
    # Java 21 classes that served AARs name, for the JDK 17 test JVM (surefire patches them into java.base).
    src = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'jdk-shims')
    files = [os.path.join(d, f) for d, _, fs in os.walk(src) for f in fs if f.endswith('.java')]
    subprocess.run(['javac', '--patch-module', 'java.base=' + src, '-d', os.path.join(T, 'jdk-shims')] + files, check=True)


def test_config():
    p = os.path.join(T, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, 'w') as f:
        f.write(f'android_resource_apk={os.path.join(T, "resources.ap_")}\n'
                f'android_merged_manifest={MANIFEST}\n'
                'android_custom_package=com.norrazo\n')


if __name__ == '__main__':
    os.makedirs(T, exist_ok=True)
    if sys.argv[1:] == ['kapt']:
        # initialize: before kapt (Room over databases/ only)
        extract_classes()
        select_sources(kapt_only=True)
        hold_sources(True)
    else:
        hold_sources(False)
        select_sources()
        resources()
        jdk_shims()
        test_config()
