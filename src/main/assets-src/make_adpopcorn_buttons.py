#!/usr/bin/env python3
# The ad SDK's button images under src/main/resources/com/igaworks/adpopcorn/res/: each keeps its
# placeholder colour and gets a short word for what it does, Korean in the default set, English in the
# en/ja/zh_cn/zh_tw copies. Run once from the repository root (apt-get install fonts-nanum python3-pil):
#   python3 src/main/assets-src/make_adpopcorn_buttons.py
import glob, os
from PIL import Image, ImageDraw, ImageFont

RES = 'src/main/resources/com/igaworks/adpopcorn/res'
BOLD = '/usr/share/fonts/truetype/nanum/NanumGothicBold.ttf'
LOCALES = ('en', 'ja', 'zh_cn', 'zh_tw')
WORDS = {'event_join_bt': ('참여', 'Join'), 'event_join_bt_gray': ('참여', 'Join'),
	'event_join_check_bt': ('참여 확인', 'Check'), 'cpi_event_join_bt': ('참여', 'Join'),
	'cpi_event_join_bt_before': ('참여', 'Join'), 'cpi_install_check_bt': ('설치 확인', 'Check install'),
	'cpi_action_check_bt': ('실행 확인', 'Check launch'), 'reward_lot_bt_landscape': ('추첨', 'Draw'),
	'reward_popup_close_bt_landscape': ('닫기', 'Close'), 'reward_popup_more_bt_landscape': ('더보기', 'More'),
	'cs_link': ('고객센터', 'Help'), 'cs_link_landscape': ('고객센터', 'Help'),
	'adpopcorn_topbar_close_bt_45': ('닫기', None), 'adpopcorn_topbar_adlist_bt_45': ('목록', None)}


def button(path, word):
	colour = Image.open(path).convert('RGB').getpixel((0, 0))
	size = (72, 45) if path.endswith('_45.png') else (120, 40)
	img = Image.new('RGB', size, colour)
	ink = (0, 0, 0) if 0.299 * colour[0] + 0.587 * colour[1] + 0.114 * colour[2] > 150 else (255, 255, 255)
	px = 20
	while ImageFont.truetype(BOLD, px).getlength(word) > size[0] - 8:
		px -= 1
	ImageDraw.Draw(img).text((size[0] / 2, size[1] / 2), word, font=ImageFont.truetype(BOLD, px), fill=ink, anchor='mm')
	img.save(path, optimize=True)


if __name__ == '__main__':
	for name, (korean, english) in WORDS.items():
		button(os.path.join(RES, name + '.png'), korean)
		for loc in LOCALES if english else ():
			button(os.path.join(RES, loc, '%s_%s.png' % (name, loc)), english)
