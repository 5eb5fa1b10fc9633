"""Stand-in for the app's news server (http://203.0.113.10/gaige/interface.php/home/index/), which
cannot be had here. It answers newslist and newsdetail from news.json beside it and serves the
banner images in banner/. Start: python3 stubs/server/server.py PORT"""
import json
import os
import sys
from http.server import HTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "news.json"), encoding="utf-8") as f:
    DATA = json.load(f)
API = "/gaige/interface.php/home/index/"


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path.startswith("/gaige/banner/"):
            path = os.path.join(HERE, "banner", os.path.basename(url.path))
            if not os.path.isfile(path):
                return self.send_error(404)
            with open(path, "rb") as f:
                return self.answer(f.read(), "image/png")
        if url.path == API + "newslist":
            category = query.get("category", "")
            num = int(query.get("num", "0"))
            news = [item for item in DATA["news"] if item["category"] == category]
            banner = [{"image": "http://%s/gaige/banner/%s" % (self.headers["Host"], name)}
                      for name in DATA["banner"].get(category, [])]
            return self.reply(10000, "ok", {"news": news[num:num + 10], "banner": banner})
        if url.path == API + "newsdetail":
            for item in DATA["news"]:
                if item["id"] == query.get("id"):
                    return self.reply(10000, "ok", item)
            return self.reply(10001, "没有这篇文章", None)
        self.send_error(404)

    def reply(self, code, msg, result):
        body = json.dumps({"code": code, "msg": msg, "result": result}, ensure_ascii=False)
        self.answer(body.encode("utf-8"), "application/json; charset=utf-8")

    def answer(self, body, kind):
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
