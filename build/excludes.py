#!/usr/bin/env python3
"""Brings into the build every source file that compiles, and leaves out the rest.

Rewrites pom.xml: the Kotlin files that kotlinc compiles go into kotlin-maven-plugin's
<sourceDirs>, and every Java file (src/main/java and stubs/) that javac can't compile, or that
needs one that can't, goes into maven-compiler-plugin's <excludes>. Run it from the repository
root: python3 build/excludes.py [build dir, default /tmp/build-excludes]
"""
import os
import re
import shutil
import subprocess
import sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '/tmp/build-excludes')
POM = os.path.join(ROOT, 'pom.xml')
ROOTS = ['src/main/java', 'stubs']
NONE = '${project.basedir}/src/main/none'


def sources(ext):
    found = []
    for root in ROOTS:
        for base, _, files in os.walk(os.path.join(ROOT, root)):
            found += [os.path.relpath(os.path.join(base, f), ROOT) for f in files if f.endswith(ext)]
    return sorted(found)


def write_pom(kotlin, excludes):
    pom = open(POM).read()
    dirs = ''.join('\n                <sourceDir>${project.basedir}/%s</sourceDir>' % k for k in kotlin) \
        or '\n                <sourceDir>%s</sourceDir>' % NONE
    pom = re.sub(r'(<!-- The Kotlin files in the build[^\n]*\n\s*<sourceDirs>).*?(\n\s*</sourceDirs>)',
                 lambda m: m.group(1) + dirs + m.group(2), pom, count=1, flags=re.S)
    body = ''.join('\n                <exclude>%s</exclude>' % e for e in excludes)
    pom = re.sub(r'(<!-- First-commit files that don\'t compile yet[^\n]*\n\s*<excludes>).*?(\n\s*</excludes>)',
                 lambda m: m.group(1) + body + m.group(2), pom, count=1, flags=re.S)
    open(POM, 'w').write(pom)


def mvn(*args):
    return subprocess.run(['mvn', '-B', '-o', '-DbuildDir=' + OUT] + list(args), cwd=ROOT,
                          capture_output=True, text=True).stdout


def main():
    shutil.rmtree(OUT, ignore_errors=True)
    kotlin = sources('.kt')
    while True:
        write_pom(kotlin, [])
        log = mvn('generate-sources', 'org.jetbrains.kotlin:kotlin-maven-plugin:compile@compile')
        bad = set(re.findall(r'^\[ERROR\] file://%s/(\S+\.kt):' % re.escape(ROOT), log, re.M))
        if not bad:
            break
        kotlin = [k for k in kotlin if k not in bad]
    mvn('dependency:build-classpath', '-Dmdep.outputFile=' + OUT + '/cp.txt')
    classpath = open(OUT + '/cp.txt').read().strip() + ':' + OUT + '/classes'
    java = sources('.java') + sorted(os.path.relpath(os.path.join(b, f), ROOT)
                                     for b, _, fs in os.walk(OUT + '/generated-sources/r') for f in fs)
    while True:
        listing = OUT + '/javac-files.txt'
        open(listing, 'w').write('\n'.join(java) + '\n')
        result = subprocess.run(['javac', '-proc:none', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
                                 '--release', '17', '-cp', classpath, '-d', OUT + '/javac-check', '@' + listing],
                                cwd=ROOT, capture_output=True, text=True)
        bad = set(re.findall(r'^(\S+\.java):\d+: error', result.stderr, re.M))
        if not bad:
            break
        java = [j for j in java if j not in bad]
    kept = set(java)
    excludes = sorted(next(j[len(r) + 1:] for r in ROOTS if j.startswith(r + '/'))
                      for j in sources('.java') if j not in kept)
    write_pom(kotlin, excludes)
    print('Kotlin files in the build: %d of %d' % (len(kotlin), len(sources('.kt'))))
    print('Java files left out: %d of %d' % (len(excludes), len(sources('.java'))))


if __name__ == '__main__':
    main()
