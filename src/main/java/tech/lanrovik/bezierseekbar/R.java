package tech.lanrovik.bezierseekbar;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int bsBar_color_ball = 2130968719;
        public static final int bsBar_color_bg_selected = 2130968720;
        public static final int bsBar_color_line = 2130968721;
        public static final int bsBar_color_value = 2130968722;
        public static final int bsBar_color_value_selected = 2130968723;
        public static final int bsBar_unit = 2130968724;
        public static final int bsBar_value_max = 2130968725;
        public static final int bsBar_value_min = 2130968726;
        public static final int bsBar_value_selected = 2130968727;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131099710;
        public static final int colorPrimary = 2131099711;
        public static final int colorPrimaryDark = 2131099712;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131230897;
        public static final int ic_launcher_foreground = 2131230898;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689482;
        public static final int ic_launcher_round = 2131689484;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886114;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131951629;

        private style() {
        }
    }

    public static final class styleable {
        public static final int BezierSeekBar_bsBar_color_ball = 0;
        public static final int BezierSeekBar_bsBar_color_bg_selected = 1;
        public static final int BezierSeekBar_bsBar_color_line = 2;
        public static final int BezierSeekBar_bsBar_color_value = 3;
        public static final int BezierSeekBar_bsBar_color_value_selected = 4;
        public static final int BezierSeekBar_bsBar_unit = 5;
        public static final int BezierSeekBar_bsBar_value_max = 6;
        public static final int BezierSeekBar_bsBar_value_min = 7;
        public static final int BezierSeekBar_bsBar_value_selected = 8;
        public static final int[] BezierSeekBar = {
            2130968719, 2130968720, 2130968721, 2130968722,
            2130968723, 2130968724, 2130968725, 2130968726,
            2130968727
        };

        private styleable() {
        }
    }
}
