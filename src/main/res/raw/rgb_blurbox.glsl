// RGB_FRAGMENT_SHADER_STRING
precision mediump float;
varying vec2 interp_tc;
uniform sampler2D rgb_tex;

// 5x5 box blur in view pixels.
void main() {
  vec2 px = 1.5 / vec2(360.0000, 640.0000);
  vec3 sum = vec3(0.0);
  for (int y = -2; y <= 2; y++) {
    for (int x = -2; x <= 2; x++) {
      sum += texture2D(rgb_tex, interp_tc + vec2(float(x), float(y)) * px).rgb;
    }
  }
  gl_FragColor = vec4(sum / 25.0, 1.0);
}
