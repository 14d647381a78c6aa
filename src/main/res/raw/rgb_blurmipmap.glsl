// RGB_FRAGMENT_SHADER_STRING
precision mediump float;
varying vec2 interp_tc;
uniform sampler2D rgb_tex;

// Four diagonal taps on a coarser mipmap level, averaged for a soft blur.
void main() {
  vec2 px = 4.0 / vec2(360.0000, 640.0000);
  vec3 sum = texture2D(rgb_tex, interp_tc + vec2(px.x, px.y), 2.0).rgb
           + texture2D(rgb_tex, interp_tc + vec2(-px.x, px.y), 2.0).rgb
           + texture2D(rgb_tex, interp_tc + vec2(px.x, -px.y), 2.0).rgb
           + texture2D(rgb_tex, interp_tc + vec2(-px.x, -px.y), 2.0).rgb;
  gl_FragColor = vec4(sum * 0.25, 1.0);
}
