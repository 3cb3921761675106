#!/usr/bin/env python3
# Serveur de remplacement (stand-in) du serveur de la boutique, pour les essais sur cette machine.
# Ce n'est pas le vrai serveur : il sert, à partir de donnees.json et de images/, les seules adresses
# que l'application appelle sous url_generale :
#   GET  /middle/_app_get-actualite.php?id=ID&type=xml   les actualités de la boutique ID
#   GET  /middle/_app_get-bonplan.php?id=ID&type=xml     ses bons plans
#   GET  /middle/_app_get-last-mod.php?id=ID&type=xml    date (secondes) de la dernière modification des données
#   POST /middle/_app_send-email.php                     nom, email, type, url : le message va dans envois.txt
#   GET  /images/NOM                                     les images nommées par les données
# Usage : python3 stubs/serveur.py [port]   (port 8765 par défaut, sur 127.0.0.1 seulement)
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit
from xml.sax.saxutils import escape

ICI = os.path.dirname(os.path.abspath(__file__))
DONNEES = os.path.join(ICI, "donnees.json")
IMAGES = os.path.join(ICI, "images")
ENVOIS = os.path.join(ICI, "envois.txt")
CHARSET = "ISO-8859-1"

CHAMPS = {
    "actualites": ("actualite", ["date", "titre", "description", "miniature", "image", "url_partage"]),
    "bonplans": ("bonplan", ["titre", "datefin", "description", "image", "type", "url_partage"]),
}


class Serveur(BaseHTTPRequestHandler):
    def repondre(self, code, corps, type_contenu="text/plain; charset=" + CHARSET):
        self.send_response(code)
        self.send_header("Content-Type", type_contenu)
        self.send_header("Content-Length", str(len(corps)))
        self.end_headers()
        self.wfile.write(corps)

    def xml(self, texte):
        self.repondre(200, texte.encode(CHARSET, "xmlcharrefreplace"), "text/xml; charset=" + CHARSET)

    def liste(self, boutique, nom):
        with open(DONNEES, encoding="utf-8") as f:
            elements = json.load(f).get(boutique, {}).get(nom, [])
        balise, champs = CHAMPS[nom]
        base = "http://%s/images/" % (self.headers.get("Host") or "%s:%d" % self.server.server_address)
        texte = "<%s>" % nom
        for element in elements:
            texte += "<%s>" % balise
            for champ in champs:
                valeur = element.get(champ, "")
                if champ in ("miniature", "image"):
                    valeur = base + valeur
                texte += "<%s>%s</%s>" % (champ, escape(valeur), champ)
            texte += "</%s>" % balise
        return texte + "</%s>" % nom

    def do_GET(self):
        adresse = urlsplit(self.path)
        boutique = parse_qs(adresse.query).get("id", [""])[0]
        if adresse.path == "/middle/_app_get-actualite.php":
            self.xml(self.liste(boutique, "actualites"))
        elif adresse.path == "/middle/_app_get-bonplan.php":
            self.xml(self.liste(boutique, "bonplans"))
        elif adresse.path == "/middle/_app_get-last-mod.php":
            self.xml("<lastmod><datemod><date>%d</date></datemod></lastmod>" % os.path.getmtime(DONNEES))
        elif adresse.path.startswith("/images/"):
            chemin = os.path.join(IMAGES, os.path.basename(adresse.path))
            if not os.path.isfile(chemin):
                return self.repondre(404, b"image inconnue")
            with open(chemin, "rb") as f:
                self.repondre(200, f.read(), "image/png")
        else:
            self.repondre(404, b"adresse inconnue")

    def do_POST(self):
        if urlsplit(self.path).path != "/middle/_app_send-email.php":
            return self.repondre(404, b"adresse inconnue")
        corps = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("ascii")
        formulaire = parse_qs(corps, encoding=CHARSET)
        valeurs = {champ: formulaire.get(champ, [""])[0] for champ in ("nom", "email", "type", "url")}
        manquants = [champ for champ, valeur in valeurs.items() if not valeur]
        if manquants:
            return self.repondre(200, ("champ manquant : " + ", ".join(manquants)).encode(CHARSET))
        with open(ENVOIS, "a", encoding="utf-8") as f:
            f.write("à : %(email)s | de : %(nom)s | type : %(type)s | adresse : %(url)s\n" % valeurs)
        self.repondre(200, b"")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    print("serveur de remplacement sur http://localhost:%d/" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Serveur).serve_forever()
