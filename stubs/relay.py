#!/usr/bin/env python3
"""Stand-in for the Internet relay server, which can't be had here (python3 standard library only).
Run: python3 stubs/relay.py PORT (0 picks a free one); it listens on 127.0.0.1 and prints its address.
Sessions (random id, token, code, PIN) and the browser's uploads live in memory until it stops."""
import html, json, secrets, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PAGE = """<!doctype html><title>Upload</title>
<p>Code <input id=code value="%s"> PIN <input id=pin> <input type=file id=f multiple>
<button onclick="for (const x of f.files) fetch('upload?code=' + code.value + '&pin=' + pin.value
 + '&name=' + encodeURIComponent(x.name), {method: 'POST', body: x, headers: {'Content-Type': x.type
 || 'application/octet-stream'}}).then(r => s.textContent = r.ok ? 'Uploaded' : 'Refused')">Upload</button>
<p id=s>"""
sessions = {}  # id -> the session as the phone gets it, and its uploads under "files"


class Relay(BaseHTTPRequestHandler):
    def answer(self, status, body=b"", kind="application/json"):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        url = urlsplit(self.path)
        if url.path == "/sessions":
            base = "http://%s/" % self.headers["Host"]
            code = "".join(secrets.choice("ABCDEFGHJKLMNPQRSTUVWXYZ23456789") for _ in range(6))
            session = dict(id=secrets.token_hex(8), token=secrets.token_urlsafe(16), browserUrl=base,
                           qrUrl=base + "?code=" + code, shareUrl=base + "?code=" + code,
                           code=code, pin="%04d" % secrets.randbelow(10000))
            sessions[session["id"]] = dict(session, files={})
            return self.answer(201, json.dumps(session).encode())
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        found = [s for s in sessions.values() if (s["code"], s["pin"]) == (query.get("code"), query.get("pin"))]
        if url.path != "/upload" or not found or not query.get("name"):
            return self.answer(403)
        data = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        meta = dict(id=secrets.token_hex(6), name=query["name"], size=len(data), origin="browser",
                    mime=self.headers.get("Content-Type") or "application/octet-stream")
        found[0]["files"][meta["id"]] = (meta, data)
        self.answer(201, json.dumps(meta).encode())

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path == "/":
            code = parse_qs(url.query).get("code", [""])[0]
            return self.answer(200, (PAGE % html.escape(code)).encode(), "text/html")
        parts = url.path.strip("/").split("/")  # sessions/ID/files[/FILE]
        session = sessions.get(parts[1]) if parts[0] == "sessions" and parts[2:3] == ["files"] and len(parts) < 5 else None
        if not session:
            return self.answer(404)
        if self.headers.get("Authorization") != "Bearer " + session["token"]:
            return self.answer(403)
        if len(parts) == 3:
            return self.answer(200, json.dumps([meta for meta, _ in session["files"].values()]).encode())
        if parts[3] not in session["files"]:
            return self.answer(404)
        meta, data = session["files"][parts[3]]
        self.answer(200, data, meta["mime"])


server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Relay)
print("http://127.0.0.1:%d/" % server.server_port, flush=True)
server.serve_forever()
