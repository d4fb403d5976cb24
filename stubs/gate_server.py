#!/usr/bin/env python3
"""Stand-in for the venue's gate server, which is not rebuilt here.

Answers every GET, on 127.0.0.1, with the doorway it was started with (Table or Parlour) as the body.
usage: python3 stubs/gate_server.py Parlour [PORT]      (PORT defaults to 8765)
Then start the app against it with -Dgate.url=http://localhost:PORT/gate (see README.md).
"""
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

DOORWAY = sys.argv[1]
PORT = int(sys.argv[2]) if len(sys.argv) > 2 else 8765


class Gate(BaseHTTPRequestHandler):
    def do_GET(self):
        body = DOORWAY.encode()
        self.send_response(200)
        self.send_header("Content-Type", "text/plain")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


HTTPServer(("127.0.0.1", PORT), Gate).serve_forever()
