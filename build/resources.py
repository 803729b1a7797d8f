#!/usr/bin/env python3
"""Build step that the pom runs before compiling (no Android Gradle plugin exists here).

For every aar in target/aars: its classes.jar and libs/*.jar go into target/classes, its res into
target/aar-res/<name> (rewritten where Debian's aapt 1 refuses aapt2-only syntax). Then one aapt run over
the app's manifest and res (with every id it names declared) plus the libraries' res makes R (package com.quanenix.sfera) and
target/resources.ap_, an R for each library package whose nested classes extend the app's, and the
Robolectric test_config.properties that points at the manifest and the resource apk.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
TARGET = os.path.join(BASE, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.quanenix.sfera'
# aapt 1 knows API 29: folders for API 30 and up use newer symbols.
NEW_QUALIFIER = re.compile(r'-v(\d+)$')


def fix_values(text, macros):
    text = re.sub(r'<macro name="([^"]+)">([^<]*)</macro>\s*', lambda m: macros.setdefault(m.group(1), m.group(2)) and '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1" format="fraction">\2</item>', text)

    def styleable(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr [^>]*name="([^"]+)"', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
                if a.group(1).startswith('android:'):
                    line = re.sub(r'\s+format="[^"]*"', '', line)
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', styleable, text, flags=re.S)


def copy_res(src, dst, macros):
    for folder in os.listdir(src):
        q = NEW_QUALIFIER.search(folder)
        if q and int(q.group(1)) >= 30:
            continue
        for path in glob.glob(os.path.join(src, folder, '*')):
            out = os.path.join(dst, folder, os.path.basename(path))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if folder.startswith('values') and path.endswith('.xml'):
                with open(path, encoding='utf-8') as f:
                    text = fix_values(f.read(), macros)
                with open(out, 'w', encoding='utf-8') as f:
                    f.write(text)
            else:
                shutil.copyfile(path, out)


def unpack_aars():
    classes = os.path.join(TARGET, 'classes')
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages, macros = [], set(), {}
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aars', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    jar = os.path.join(TARGET, 'aar-jars', name, entry.replace('/', '_'))
                    os.makedirs(os.path.dirname(jar), exist_ok=True)
                    with open(jar, 'wb') as f:
                        f.write(z.read(entry))
                    with zipfile.ZipFile(jar) as j:
                        j.extractall(classes, [e for e in j.namelist() if e.endswith(('.class', '.kotlin_module'))])
            manifest = z.read('AndroidManifest.xml').decode('utf-8')
            packages.add(re.search(r'package="([^"]+)"', manifest).group(1))
            if any(e.startswith('res/') and not e.endswith('/') for e in z.namelist()):
                raw = os.path.join(TARGET, 'aar-raw', name)
                shutil.rmtree(raw, ignore_errors=True)
                z.extractall(raw, [e for e in z.namelist() if e.startswith('res/')])
                res = os.path.join(TARGET, 'aar-res', name)
                shutil.rmtree(res, ignore_errors=True)
                copy_res(os.path.join(raw, 'res'), res, macros)
                res_dirs.append(res)
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, '**', '*.xml'), recursive=True):
            with open(path, encoding='utf-8') as f:
                text = f.read()
            if '@macro/' in text:
                text = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], text)
                with open(path, 'w', encoding='utf-8') as f:
                    f.write(text)
    return res_dirs, packages - {APP_PACKAGE}


def lstar_apk():
    """androidx.core names android:lStar (API 31), which framework-res.apk (API 29) lacks."""
    work = os.path.join(TARGET, 'lstar')
    os.makedirs(os.path.join(work, 'res', 'values'), exist_ok=True)
    with open(os.path.join(work, 'AndroidManifest.xml'), 'w') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(work, 'res', 'values', 'values.xml'), 'w') as f:
        f.write('<resources>\n  <attr name="lStar" format="float"/>\n'
                '  <public type="attr" name="lStar" id="0x01010647"/>\n</resources>\n')
    apk = os.path.join(work, 'lstar.apk')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(work, 'AndroidManifest.xml'),
                    '-S', os.path.join(work, 'res'), '-F', apk], check=True)
    return apk


def declared_ids(res_dirs):
    """aapt 1 wants an id declared before a layout names it with @id/."""
    names = set()
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, '**', '*.xml'), recursive=True):
            with open(path, encoding='utf-8') as f:
                names.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', f.read()))
    with open(os.path.join(BASE, 'src/main/java/com/quanenix/box/ViewIds.java'), encoding='utf-8') as f:
        names.update(re.findall(r'public static final int (\w+)', f.read()))
    with open(os.path.join(res_dirs[0], 'values', 'generated_ids.xml'), 'w') as f:
        f.write('<resources>\n' + ''.join('  <item type="id" name="%s"/>\n' % n for n in sorted(names)) + '</resources>\n')


def library_r(r_java, packages):
    """Library classes read their R fields at run time: each library R inherits the app's."""
    with open(r_java, encoding='utf-8') as f:
        text = f.read()
    text = text.replace('public static final class ', 'public static class ')
    with open(r_java, 'w', encoding='utf-8') as f:
        f.write(text)
    kinds = re.findall(r'public static class (\w+) \{', text)
    out = os.path.join(TARGET, 'generated-sources', 'r')
    for package in sorted(packages):
        path = os.path.join(out, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w', encoding='utf-8') as f:
            f.write('package %s;\n\npublic final class R {\n' % package)
            for kind in kinds:
                f.write('    public static final class %s extends %s.R.%s {}\n' % (kind, APP_PACKAGE, kind))
            f.write('}\n')


def main():
    res_dirs, packages = unpack_aars()
    app_res = os.path.join(TARGET, 'app-res')
    shutil.rmtree(app_res, ignore_errors=True)
    shutil.copytree(os.path.join(BASE, 'src', 'main', 'res'), app_res)
    os.makedirs(os.path.join(app_res, 'values'), exist_ok=True)
    declared_ids([app_res] + res_dirs)
    r_out = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(r_out, ignore_errors=True)
    os.makedirs(r_out)
    apk = os.path.join(TARGET, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '--min-sdk-version', '21', '--target-sdk-version', '34',
           '-M', os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'), '-S', app_res]
    for res in res_dirs:
        cmd += ['-S', res]
    assets = os.path.join(BASE, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-I', lstar_apk(), '-J', r_out, '-F', apk]
    if subprocess.run(cmd).returncode:
        sys.exit('aapt failed')
    library_r(os.path.join(r_out, *APP_PACKAGE.split('.'), 'R.java'), packages)
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                % (os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'), apk, APP_PACKAGE))


if __name__ == '__main__':
    main()
