#!/usr/bin/env python3
"""Stand-in for the Supabase server the app signs in with (not the real service).

Serves, on 127.0.0.1, the endpoints SupabaseAuthClient calls:
  POST /auth/v1/otp                    issues a random 6-digit code for the e-mail and "sends" it by
                                       writing it to <outbox>/<e-mail>.txt
  POST /auth/v1/verify                 checks the code (once), opens a session, returns its token
  POST /auth/v1/logout                 revokes the session of the bearer token
  POST /rest/v1/rpc/get_license_status the licence of a valid session: always refused (no active plan)
Every call must carry the anon key in its apikey header.

Usage: python3 stubs/supabase_stub.py [--port 54321] [--anon-key local-anon-key] [--outbox DIR]
"""
import argparse
import json
import os
import secrets
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

parser = argparse.ArgumentParser()
parser.add_argument("--port", type=int, default=54321)
parser.add_argument("--anon-key", default="local-anon-key")
parser.add_argument("--outbox", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "outbox"))
args = parser.parse_args()

lock = threading.Lock()
codes = {}      # e-mail -> code waiting to be verified
sessions = {}   # access token -> e-mail


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body=None):
        data = b"" if body is None else json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def session_email(self):
        token = self.headers.get("Authorization", "").removeprefix("Bearer ").strip()
        with lock:
            return token, sessions.get(token)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        try:
            body = json.loads(self.rfile.read(length) or b"{}")
        except ValueError:
            return self.answer(400, {"error": "invalid_json"})
        if self.headers.get("apikey") != args.anon_key:
            return self.answer(401, {"error": "invalid_api_key"})
        email = str(body.get("email", "")).strip().lower()
        if self.path == "/auth/v1/otp":
            if "@" not in email:
                return self.answer(400, {"error": "invalid_email"})
            code = f"{secrets.randbelow(1_000_000):06d}"
            with lock:
                codes[email] = code
            os.makedirs(args.outbox, exist_ok=True)
            with open(os.path.join(args.outbox, email + ".txt"), "w") as f:
                f.write(code)
            return self.answer(200, {})
        if self.path == "/auth/v1/verify":
            with lock:
                valid = email in codes and codes[email] == str(body.get("token", "")).strip()
                if valid:
                    del codes[email]
                    token = secrets.token_hex(24)
                    sessions[token] = email
            if not valid:
                return self.answer(403, {"error": "otp_expired", "error_description": "Token has expired or is invalid"})
            return self.answer(200, {"access_token": token, "token_type": "bearer", "user": {"email": email}})
        if self.path == "/auth/v1/logout":
            token, owner = self.session_email()
            if owner is None:
                return self.answer(401, {"error": "invalid_token"})
            with lock:
                sessions.pop(token, None)
            return self.answer(204)
        if self.path == "/rest/v1/rpc/get_license_status":
            if self.session_email()[1] is None:
                return self.answer(401, {"error": "invalid_token"})
            return self.answer(200, {"active": False, "plan": "none", "status": "no_active_plan", "expires_at": None})
        return self.answer(404, {"error": "not_found"})

    def log_message(self, *_):
        pass


ThreadingHTTPServer(("127.0.0.1", args.port), Handler).serve_forever()
