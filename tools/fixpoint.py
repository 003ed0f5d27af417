#!/usr/bin/env python3
"""Puts every source file that fails to compile on excluded-sources.txt, and repeats until
`mvn -o -B compile` passes (a file kept out can break the files that use it).
Run from the project root: python3 tools/fixpoint.py [max_rounds]"""
import os, re, subprocess, sys

root = os.getcwd()
lst = os.path.join(root, 'excluded-sources.txt')
rounds = int(sys.argv[1]) if len(sys.argv) > 1 else 30
for r in range(rounds):
    p = subprocess.run(['mvn', '-o', '-B', 'compile'], capture_output=True, text=True, cwd=root)
    out = p.stdout + p.stderr
    if 'BUILD SUCCESS' in out:
        print('round', r, 'BUILD SUCCESS')
        break
    bad = {b for b in re.findall(r'^\[ERROR\].*?src-build/([^\s:]+\.(?:kt|java))', out, re.M)
           if os.path.exists(os.path.join(root, 'src/main/java', b))}
    cur = [l.strip() for l in open(lst) if l.strip()]
    new = sorted(set(cur) | bad)
    print('round', r, 'errors in', len(bad), 'files; list', len(cur), '->', len(new), flush=True)
    if set(new) == set(cur):
        print(out[-3000:])
        sys.exit(1)
    with open(lst, 'w') as f:
        f.write('\n'.join(new) + '\n')
