// RGB_FRAGMENT_SHADER_STRING
precision mediump float;
varying vec2 interp_tc;
uniform sampler2D rgb_tex;

// Kuwahara, radius 2: the mean of the 3x3 quadrant with the least variance.
void main() {
  vec2 px = 1.0 / vec2(360.0000, 640.0000);
  vec3 m[4];
  vec3 s[4];
  for (int k = 0; k < 4; k++) { m[k] = vec3(0.0); s[k] = vec3(0.0); }
  for (int y = 0; y <= 2; y++) {
    for (int x = 0; x <= 2; x++) {
      vec2 d = vec2(float(x), float(y)) * px;
      vec3 c0 = texture2D(rgb_tex, interp_tc + vec2(-d.x, -d.y)).rgb;
      vec3 c1 = texture2D(rgb_tex, interp_tc + vec2(d.x, -d.y)).rgb;
      vec3 c2 = texture2D(rgb_tex, interp_tc + vec2(-d.x, d.y)).rgb;
      vec3 c3 = texture2D(rgb_tex, interp_tc + vec2(d.x, d.y)).rgb;
      m[0] += c0; s[0] += c0 * c0; m[1] += c1; s[1] += c1 * c1;
      m[2] += c2; s[2] += c2 * c2; m[3] += c3; s[3] += c3 * c3;
    }
  }
  vec3 result = vec3(0.0);
  float best = 1e4;
  for (int k = 0; k < 4; k++) {
    vec3 mean = m[k] / 9.0;
    vec3 var = abs(s[k] / 9.0 - mean * mean);
    float v = var.r + var.g + var.b;
    if (v < best) { best = v; result = mean; }
  }
  gl_FragColor = vec4(result, 1.0);
}
