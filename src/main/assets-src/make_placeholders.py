#!/usr/bin/env python3
# Placeholder art, sounds and particles for the screens of ui/main, ui/game, ui/item, ui/dressshop and
# ui/moviedate: every atlas (.txt + one page .png) with each region the code finds by name, each image
# (.jpg), sound and particle file they load. One solid shape per region; a button's states in different
# colours (off blue, on orange, inactive grey); a short word on a button or effect the code draws no text on.
# Nothing is drawn or fetched. Run once from the repository root:
#   python3 src/main/assets-src/make_placeholders.py
import os, shutil, struct, wave, zlib

OUT = 'src/main/assets/data'

OFF, ON, GREY = (88, 110, 168), (239, 150, 40), (150, 150, 150)
PANEL, TOP, ICON = (60, 70, 90), (40, 120, 120), (110, 190, 120)
BAR, EFFECT, DIGIT, WHITE = (220, 200, 80), (210, 80, 80), (235, 235, 235), (255, 255, 255)

# 3x5 glyphs, rows top to bottom, 3 bits each
GLYPHS = {
	'A': '010101111101101', 'B': '110101110101110', 'C': '011100100100011', 'D': '110101101101110',
	'E': '111100110100111', 'G': '011100101101011', 'H': '101101111101101', 'I': '111010010010111',
	'K': '101101110101101', 'L': '100100100100111', 'M': '101111111101101', 'N': '110101101101101',
	'O': '010101101101010', 'P': '110101110100100', 'R': '110101110101101', 'S': '011100010001110',
	'T': '111010010010010', 'U': '101101101101111', 'V': '101101101101010', 'W': '101101111111101',
	'X': '101101010101101', 'Y': '101101010010010', ':': '000010000010000', '<': '001010100010001',
	'>': '100010001010100', '.': '000000000000010', ' ': '000000000000000',
	'0': '111101101101111', '1': '010110010010111', '2': '111001111100111', '3': '111001111001111',
	'4': '101101111001001', '5': '111100111001111', '6': '111100111101111', '7': '111001001001001',
	'8': '111101111101111', '9': '111101111001111',
}


def png(path, w, h, rects):
	"""rects: (x, y, w, h, colour, word); transparent elsewhere."""
	rows = [bytearray(w * 4) for _ in range(h)]
	for x, y, rw, rh, c, word in rects:
		px = bytes(c) + b'\xff'
		for r in range(y, y + rh):
			rows[r][x * 4:(x + rw) * 4] = px * rw
		if word:
			s = max(1, min((rw - 4) // (len(word) * 4), (rh - 4) // 5, 6))
			tx, ty = x + (rw - (len(word) * 4 - 1) * s) // 2, y + (rh - 5 * s) // 2
			ink = b'\x00\x00\x00\xff' if sum(c) > 500 else b'\xff\xff\xff\xff'
			for i, ch in enumerate(word):
				g = GLYPHS[ch]
				for gy in range(5):
					for gx in range(3):
						if g[gy * 3 + gx] == '1':
							for r in range(ty + gy * s, ty + gy * s + s):
								cx = tx + (i * 4 + gx) * s
								rows[r][cx * 4:(cx + s) * 4] = ink * s
	raw = b''.join(b'\x00' + bytes(r) for r in rows)
	chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
	with open(path, 'wb') as f:
		f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
				+ chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def jpg(path, w, h, c):
	"""A baseline JPEG of one solid colour: every 8x8 block holds only its DC value."""
	r, g, b = c
	ycc = (0.299 * r + 0.587 * g + 0.114 * b, 128 - 0.168736 * r - 0.331264 * g + 0.5 * b,
		128 + 0.5 * r - 0.418688 * g - 0.081312 * b)
	seg = lambda m, d: b'\xff' + bytes([m]) + struct.pack('>H', len(d) + 2) + d
	head = b'\xff\xd8' + seg(0xe0, b'JFIF\x00\x01\x02\x00\x00\x01\x00\x01\x00\x00')
	head += seg(0xdb, b'\x00' + b'\x01' * 64)
	head += seg(0xc0, struct.pack('>BHHB', 8, h, w, 3) + b'\x01\x11\x00\x02\x11\x00\x03\x11\x00')
	# DC table: category 0 is "0", categories 1..11 are 5-bit codes 10000..11010; AC table: EOB is "0"
	head += seg(0xc4, b'\x00' + bytes([1, 0, 0, 0, 11] + [0] * 11) + bytes(range(12)))
	head += seg(0xc4, b'\x10' + bytes([1] + [0] * 15) + b'\x00')
	head += seg(0xda, b'\x03\x01\x00\x02\x00\x03\x00\x00\x3f\x00')
	bits = []
	for n in range(((w + 7) // 8) * ((h + 7) // 8)):
		for v in ycc:
			d = int(round(8 * (v - 128))) if n == 0 else 0
			cat = abs(d).bit_length()
			if cat == 0:
				bits.append('0')
			else:
				bits.append(format(16 + cat - 1, '05b') + format(d if d > 0 else d + (1 << cat) - 1, '0%db' % cat))
			bits.append('0')
	s = ''.join(bits)
	s += '1' * (-len(s) % 8)
	data = bytes(int(s[i:i + 8], 2) for i in range(0, len(s), 8)).replace(b'\xff', b'\xff\x00')
	with open(path, 'wb') as f:
		f.write(head + data + b'\xff\xd9')


def look(name):
	"""Size, colour and word of a region, from its name."""
	words = {'help_exit': 'EXIT', 'help_right': '>', 'help_left': '<', 'photo_button_left': '<',
		'photo_before': '<', 'photo_button_right': '>', 'photo_next': '>', 'photo_button_exit': 'EXIT',
		'photo_exit': 'EXIT', 'icon_backgroundsetup': 'SET', 'button_movieplay': 'PLAY', 'button_photoview': 'VIEW',
		'moviedating_button': 'OK', 'popup_button2_yes': 'YES', 'popup_button2_no': 'NO', 'photo_popupbutton': 'OK',
		'wakeup': 'WAKE', 'icon_scissors': 'SCIS', 'icon_rock': 'ROCK', 'icon_paper': 'PAPR', 'game_win': 'WIN',
		'game_lose': 'LOSE', 'gameeffect_win': 'WIN', 'gameeffect_lose': 'LOSE', 'gameeffect_draw': 'DRAW',
		'effect_odd': 'ODD', 'effect_even': 'EVEN', 'game_good': 'GOOD', 'game_bad': 'BAD',
		'game_timeout': 'TIME', 'game_over': 'OVER', 'time_colon': ':', 'g_num_dot': '.', 'sleepinghours': 'SLEEP',
		'roulette_arrow': 'V', 'moviedate_hold': 'HOLD'}
	word = next((v for k, v in sorted(words.items(), key=lambda kv: -len(kv[0])) if name.startswith(k)), '')
	state = ON if name.endswith('_on') or name in ('popup_button2_yes', 'photo_popupbutton') else OFF
	if name.startswith('top_') and name.endswith(('_button', '_button_on')):
		return 80, 60, ON, 'BACK'
	if name.startswith('top_'):
		return 480, 80, TOP, ''
	if 'inactivate' in name:
		return 160, 60, GREY, ''
	for pre in ('time_', 'g_', 'game_num'):
		if name.startswith(pre) and name.endswith(('_num', '_on')) and any(ch.isdigit() for ch in name):
			digit = ''.join(ch for ch in name if ch.isdigit())[-1]
			return (60, 60, ON, digit) if pre == 'game_num' else (24, 32, DIGIT, digit)
	if name.startswith('time_') and name.endswith('_limit'):
		return 60, 40, EFFECT, ''.join(ch for ch in name if ch.isdigit())
	if 'bar' in name and 'button' not in name:
		return 300, 20, BAR, ''
	if word:
		return (120, 60, EFFECT, word) if name.startswith(('game', 'effect')) else (100, 60, state, word)
	if 'icon' in name:
		return 80, 80, ICON, ''.join(ch for ch in name if ch.isdigit())
	if 'button' in name or name.endswith(('_on', '_off')):
		return 160, 60, state, ''
	return 440, 300, PANEL, ''


SIZES = {'popup_shape_sidemenu': (440, 500), 'popup_shape_pause': (440, 400), 'popup_action': (440, 300),
	'help_1page': (440, 600), 'help_2page': (440, 600), 'help_3page': (440, 600), 'play_back': (480, 200),
	'pontgame_back': (460, 120), 'game_phone_back': (480, 500), 'shop_shape': (460, 110),
	'dressroom': (460, 110), 'photobook_list': (460, 110), 'white_background': (64, 64),
	'g_photo_boll': (40, 40), 'g_photo_frame': (440, 440), 'popup_background': (442, 252),
	'popup_button2_yes': (218, 64), 'popup_button2_no': (218, 64), 'photo_popup': (442, 618),
	'photo_popupbutton': (442, 64), 'popup_pause_box_off': (300, 60), 'popup_pause_box_on': (300, 60),
	'popup_movieicon': (80, 80), 'g_photo_bar': (300, 20), 'g_num_dot': (12, 32), 'time_colon': (12, 32),
	'roulette_arrow': (40, 60), 'popup_button_long_on': (320, 60)}
COLOURS = {'white_background': WHITE, 'g_num_dot': DIGIT, 'time_colon': DIGIT, 'g_photo_frame': DIGIT, 'play_back': PANEL, 'g_photo_boll': EFFECT}

ATLASES = {
	'textures/main/main_popup.txt': ['popup_shape_sidemenu', 'popup_movieicon', 'popup_button_etc_on',
		'popup_button_long_on', 'popup_joyicon', 'popup_studyicon', 'popup_foodicon', 'popup_washicon',
		'popup_sleepicon', 'popup_button_inactivate', 'popup_shape_pause', 'popup_button_nomal_on',
		'popup_pause_box_off', 'popup_pause_box_on'],
	'textures/main/main_play_popup.txt': ['popup_action', 'popup_button_action_on', 'popup_action_button_on'],
	'textures/main/main_help.txt': ['help_exit_button_off', 'help_exit_button_on', 'help_right_button_off',
		'help_right_button_on', 'help_left_button_off', 'help_left_button_on', 'help_1page', 'help_2page',
		'help_3page'],
	'textures/main/main_sleep.txt': ['sleepinghours', 'time_colon', 'play_back', 'wakeup_off', 'wakeup_on']
		+ ['time_%d_num' % i for i in range(10)],
	'textures/game/game_main.txt': ['roulette_arrow'],
	'textures/game/game_select.txt': ['top_pointgame', 'top_pointgame_button_on', 'pontgame_back',
		'popup_button_etc_on', 'popup_button_inactivate'] + ['game_%d_icon' % i for i in range(1, 6)],
	'textures/game/game_oddeven.txt': ['game_win', 'game_lose', 'g_pointbar', 'effect_odd', 'effect_even'],
	'textures/game/game_phone.txt': ['time_10_limit', 'time_08_limit', 'time_05_limit', 'time_03_limit',
		'game_phone_back'] + ['game_num%02d_on' % i for i in range(10)],
	'textures/game/game_common': ['g_%d_num' % i for i in range(10)] + ['g_timelimitbar', 'game_bad',
		'game_good', 'game_timeout', 'g_num_dot', 'g_pointbar', 'game_over'],
	'textures/game/game_photo': ['g_photo_boll', 'g_photo_bar', 'g_photo_frame', 'white_background'],
	'textures/game/game_gawibawibo': ['icon_scissors_off', 'icon_scissors_on', 'icon_rock_off', 'icon_rock_on',
		'icon_paper_off', 'icon_paper_on', 'gameeffect_win', 'gameeffect_lose', 'gameeffect_draw', 'g_pointbar'],
	'textures/item/item_shop.txt': ['top_shop', 'top_shop_button', 'shop_shape', 'shop_shape_button_on',
		'shop_shape_button2_on'] + ['shop_%02d_icon' % i for i in range(1, 19)],
	'textures/item/dress_shop.txt': ['top_dressroom', 'top_dressroom_button', 'dressroom', 'dressroom_button_on'],
	'textures/photo/item_photo.txt': ['top_photo', 'top_photo_button', 'photobook_list', 'button_photoview'],
	'textures/photo/item_photo_imageview.txt': ['photo_button_left', 'photo_before_on', 'photo_button_right',
		'photo_next_on', 'photo_button_exit', 'photo_exit_on', 'icon_backgroundsetup_off',
		'icon_backgroundsetup_on', 'popup_background', 'popup_button2_yes', 'popup_button2_no'],
	'textures/photo/item_photo_imageview_guide_zh.txt': ['photo_popup', 'photo_popupbutton'],
	'textures/specialmovie/item_special_movie_common.txt': ['top_gift', 'top_gift_button', 'button_movie_on',
		'button_allbuy_on', 'button_movieplay_off', 'button_movieplay_on'],
	'textures/moviedate/movie_date.txt': ['moviedate_hold', 'top_moviedate', 'top_moviedate_button'],
	'textures/moviedate/movie_date_open_alarm.txt': ['moviedating_button_off', 'moviedating_button_on'],
}

# full-screen backgrounds, one colour each
IMAGES = {'textures/main/sleep_01_img.jpg': (30, 40, 90), 'textures/game/roulette_bg.jpg': (90, 40, 70),
	'textures/specialmovie/gift1_back.jpg': (70, 50, 100), 'textures/specialmovie/gift2_back.jpg': (50, 70, 100),
	'textures/moviedate/moviedate.jpg': (100, 50, 50), 'textures/moviedate/moviedating.jpg': (60, 90, 60)}
IMAGES.update(('textures/game/photo/title_%02d_blur.jpg' % i, (40 + 15 * i, 60, 150 - 10 * i)) for i in range(1, 10))
SOUNDS = ['bg1', 'bg2', 'help_page', 'camera', 'dress_change', 'game_over', 'game_phonenumber']


def atlas(rel, names):
	page = os.path.splitext(os.path.basename(rel))[0] + '.png'
	x = y = shelf = 0
	rects, lines = [], [page, 'format: RGBA8888', 'filter: Nearest,Nearest', 'repeat: none']
	for n in names:
		w, h, c, word = look(n)
		w, h = SIZES.get(n, (w, h))
		c = COLOURS.get(n, c)
		if x + w > 512:
			x, y, shelf = 0, y + shelf + 1, 0
		rects.append((x, y, w, h, c, word))
		lines += [n, '  rotate: false', '  xy: %d, %d' % (x, y), '  size: %d, %d' % (w, h),
			'  orig: %d, %d' % (w, h), '  offset: 0, 0', '  index: -1']
		x, shelf = x + w + 1, max(shelf, h)
	ph = 1
	while ph < y + shelf:
		ph *= 2
	d = os.path.join(OUT, os.path.dirname(rel))
	os.makedirs(d, exist_ok=True)
	png(os.path.join(d, page), 512, ph, rects)
	with open(os.path.join(OUT, rel), 'w') as f:
		f.write('\n' + '\n'.join(lines) + '\n')


if __name__ == '__main__':
	for rel, names in ATLASES.items():
		atlas(rel, names)
	for rel, c in IMAGES.items():
		os.makedirs(os.path.dirname(os.path.join(OUT, rel)), exist_ok=True)
		jpg(os.path.join(OUT, rel), 480, 800, c)
	png(os.path.join(OUT, 'textures/game/roulette1.png'), 256, 256, [(0, 0, 256, 256, BAR, '')])
	for s in SOUNDS:
		shutil.copyfile(os.path.join(OUT, 'sounds/game_start.mp3'), os.path.join(OUT, 'sounds/%s.mp3' % s))
	with wave.open(os.path.join(OUT, 'sounds/roultte_tick.wav'), 'wb') as wv:
		wv.setnchannels(1), wv.setsampwidth(1), wv.setframerate(8000)
		wv.writeframes(b'\x80' * 400)
	shutil.copyfile(os.path.join(OUT, 'particle/main_click.p'), os.path.join(OUT, 'particle/level_up.p'))
