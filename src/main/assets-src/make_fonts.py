#!/usr/bin/env python3
# The two bitmap fonts that GlobalAssets loads (data/fonts/font_small.fnt, font_large.fnt, each with one
# page image), made from Debian's NanumGothic: printable ASCII plus every other character of the strings in
# src/main/res/values/*.xml and of the string literals in the app's Java code. A character NanumGothic
# lacks is taken from WenQuanYi Micro Hei. White glyphs; the code sets the colours. Run once from the
# repository root (apt-get install fonts-nanum fonts-wqy-microhei python3-pil python3-fonttools):
#   python3 src/main/assets-src/make_fonts.py
import glob, os, re
import xml.etree.ElementTree as ET
from fontTools.ttLib import TTCollection, TTFont
from PIL import Image, ImageDraw, ImageFont

OUT = 'src/main/assets/data/fonts'
NANUM = '/usr/share/fonts/truetype/nanum/NanumGothic.ttf'
WQY = '/usr/share/fonts/truetype/wqy/wqy-microhei.ttc'
SIZES = {'font_small': 18, 'font_large': 26}


def characters():
	chars = set(chr(c) for c in range(32, 127))
	for f in glob.glob('src/main/res/values/*.xml'):
		for e in ET.parse(f).iter():
			chars.update(''.join(e.itertext()))
	token = re.compile(r'"(?:\\.|[^"\\\n])*"|//[^\n]*|/\*.*?\*/|\'(?:\\.|[^\'\\\n])+\'', re.S)
	for f in glob.glob('src/main/java/com/garmenia/wansa3_tw/**/*.java', recursive=True):
		for t in token.findall(open(f, encoding='utf-8').read()):
			if t.startswith('"'):
				chars.update(t[1:-1])
	return sorted(c for c in chars if c >= ' ' and c != '\x7f')


def font(name, size):
	nanum, wqy = TTFont(NANUM).getBestCmap(), TTCollection(WQY)[0].getBestCmap()
	big, small = ImageFont.truetype(NANUM, size), ImageFont.truetype(WQY, size)
	ascent, descent = big.getmetrics()
	glyphs = []
	for c in characters():
		f = big if ord(c) in nanum else small
		if ord(c) not in nanum and ord(c) not in wqy:
			raise SystemExit('no glyph for %r' % c)
		x0, y0, x1, y1 = f.getbbox(c, anchor='ls')
		w, h = max(0, x1 - x0), max(0, y1 - y0)
		img = Image.new('L', (max(w, 1), max(h, 1)))
		ImageDraw.Draw(img).text((-x0, -y0), c, font=f, fill=255, anchor='ls')
		glyphs.append((c, img, w, h, x0, ascent + y0, round(f.getlength(c))))
	width, x, y, shelf, places = 512, 0, 0, 0, []
	for g in glyphs:
		if x + g[2] > width:
			x, y, shelf = 0, y + shelf + 1, 0
		places.append((x, y))
		x, shelf = x + g[2] + 1, max(shelf, g[3])
	height = 64
	while height < y + shelf:
		height *= 2
	page = Image.new('RGBA', (width, height), (255, 255, 255, 0))
	lines = ['info face="NanumGothic" size=%d bold=0 italic=0 charset="" unicode=1 stretchH=100 smooth=1 aa=1 '
		'padding=0,0,0,0 spacing=1,1' % size,
		'common lineHeight=%d base=%d scaleW=%d scaleH=%d pages=1 packed=0' % (ascent + descent, ascent, width, height),
		'page id=0 file="%s.png"' % name, 'chars count=%d' % len(glyphs)]
	for (c, img, w, h, xo, yo, adv), (px, py) in zip(glyphs, places):
		if w and h:
			page.paste(Image.new('RGBA', (w, h), (255, 255, 255, 255)), (px, py), img)
		lines.append('char id=%d x=%d y=%d width=%d height=%d xoffset=%d yoffset=%d xadvance=%d page=0 chnl=0'
			% (ord(c), px, py, w, h, xo, yo, adv))
	page.save(os.path.join(OUT, name + '.png'), optimize=True)
	with open(os.path.join(OUT, name + '.fnt'), 'w') as f:
		f.write('\n'.join(lines) + '\n')


if __name__ == '__main__':
	for name, size in SIZES.items():
		font(name, size)
