import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The story, help and about texts, the story text box and the Random shared by the scenery. The
 * pagers show two lines at a time, so every story text gives at least two lines at the width its
 * caller splits it at (9 for the intro pages, 8 for the in-game texts).
 */
public final class TextResources {
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static Random random = new Random();

    // Intro pages of the new game, in MainCanvas
    public static String start1Text = "一个晴朗的午后，爱丽丝在河边陪姐姐读书，读着读着，她就困了。";
    public static String start2Text = "忽然，一只穿背心的白兔从她身边跑过，嘴里念着：要迟到了！";
    public static String start3Text = "爱丽丝好奇地跟着白兔跑去，一下子钻进了大树下的兔子洞里。";
    public static String fallingText = "洞很深很深，她一直往下掉，身边飘过书架、相框、茶杯和纸牌。";
    public static String endText = "不知掉了多久，她落进一座安静的书馆。";

    // Story texts of the game, in AliceCanvas
    public static String storyIntro = "书架一排排向后退去。躲开路上的障碍，快追上那只白兔吧！";
    public static String storyBossDefeated = "红皇后倒下了，卫兵纷纷逃散。";
    public static String storyAfterBoss = "城堡大门打开了，一道光照了进来。";
    public static String storyEnding = "爱丽丝走进光里，听见姐姐在叫她。";
    public static String storyEpilogue = "她睁开眼睛，原来是一场梦。夕阳下，白兔的影子一闪而过。";

    public static String[] helpLines = {
        "2/上键：翻滚跳起",
        "8/下键：飞行",
        "1/3键：吐泡泡",
        "4/6键：施放诅咒",
        "7/9键：举起镜子",
        "左软键：暂停菜单",
        "撞上障碍会减血",
        "躲开或击中得分",
        "初次遇到障碍时，",
        "按提示的键继续",
        "打败首领才能过关",
        "大门出现时过关",
        "泡泡击中绵羊六次",
        "镜子弹回猫的飞刀",
        "镜子弹回皇后武器",
        "击中皇后十次获胜",
        "血条空了即失败"
    };

    public static String[] aboutLines = {
        "版本 1.0",
        "一款手机闯关游戏",
        "爱丽丝掉进兔洞，",
        "跟着白兔，",
        "穿过四个关卡，",
        "打败红皇后。",
        "醒来回到河边。",
        "帮助里有按键说明",
        "高分榜记录前五名",
        "音乐可在菜单开关",
        "上下键滚动文字",
        "左软键返回菜单"
    };

    /**
     * Cuts the text into lines of at most width characters; only the last line may be shorter.
     */
    public static String[] splitLines(String text, int width) {
        String[] lines = new String[(text.length() + width - 1) / width];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = text.substring(i * width, Math.min(text.length(), (i + 1) * width));
        }
        return lines;
    }

    /**
     * The frame of the story text box: a white border.
     */
    public static void drawTextBox(Graphics g, int x, int y, int width, int height) {
        g.setColor(255, 255, 255);
        g.drawRect(x, y, width, height);
    }
}
