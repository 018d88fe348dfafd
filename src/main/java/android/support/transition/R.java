package android.support.transition;

public final class R {

    public static final class id {
        public static final int action_container = 2131296276;
        public static final int action_divider = 2131296278;
        public static final int action_image = 2131296282;
        public static final int action_text = 2131296288;
        public static final int actions = 2131296289;
        public static final int async = 2131296296;
        public static final int blocking = 2131296306;
        public static final int chronometer = 2131296336;
        public static final int forever = 2131296425;
        public static final int ghost_view = 2131296426;
        public static final int icon = 2131296459;
        public static final int icon_group = 2131296460;
        public static final int info = 2131296463;
        public static final int italic = 2131296471;
        public static final int line1 = 2131296509;
        public static final int line3 = 2131296510;
        public static final int normal = 2131296541;
        public static final int notification_background = 2131296542;
        public static final int notification_main_column = 2131296543;
        public static final int notification_main_column_container = 2131296544;
        public static final int parent_matrix = 2131296553;
        public static final int right_icon = 2131296573;
        public static final int right_side = 2131296574;
        public static final int save_image_matrix = 2131296579;
        public static final int save_non_transition_alpha = 2131296580;
        public static final int save_scale_type = 2131296581;
        public static final int tag_transition_group = 2131296625;
        public static final int text = 2131296626;
        public static final int text2 = 2131296627;
        public static final int time = 2131296636;
        public static final int title = 2131296637;
        public static final int transition_current_scene = 2131296648;
        public static final int transition_layout_save = 2131296649;
        public static final int transition_position = 2131296650;
        public static final int transition_scene_layoutid_cache = 2131296651;
        public static final int transition_transform = 2131296652;
    }
}
